/*
 * Draws a white 1 dp dotted line across the bottom edge of the view, using 1 dp dashes and 4 dp
 * gaps whose round caps make them look like dots.
 */
package com.weather.forecast.daily.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

public final class DottedLine extends View {
   public final Paint paint;
   public final DashPathEffect dashEffect;

   public DottedLine(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 0);
      this.paint = new Paint();
      // Built once and reused on every draw; the array alternates on and off lengths.
      this.dashEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(1), AppUtils.dpToPx(4)}, 0.0F);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // The paint is reset on each draw, so no style carries over from other code between frames.
      this.paint.setAntiAlias(true);
      this.paint.setColor(Color.WHITE);
      this.paint.setStrokeWidth(AppUtils.dpToPx(1));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint.setPathEffect(this.dashEffect);
      // Dotted line along the bottom edge
      canvas.drawLine(0.0F, this.getHeight(), this.getWidth(), this.getHeight(), this.paint);
   }
}
