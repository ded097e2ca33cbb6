/*
 * Draws a sunrise-to-sunset arc. It shows a dashed upper half-ellipse between sunrise and sunset
 * icons, a shaded segment and triangle under the elapsed part, a solid elapsed arc, a yellow sun
 * at the current position and a white horizon line. The public progress field, 0 to 100, drives
 * every position. onMeasure makes the height the arc radius plus 24 dp so the arc fits.
 */
package com.weather.forecast.daily.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

import com.weather.report.qy.tools.R;

import imaging.BitmapUtils;

public final class SunRiseSetView extends View {
   public final Paint paint;
   public final DashPathEffect dashEffect;
   public final Path path;
   // Position of the sun along the arc, in percent
   public int progress;

   public SunRiseSetView(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 0);
      this.paint = new Paint();
      this.dashEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(1), AppUtils.dpToPx(4)}, 0.0F);
      this.path = new Path();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setAntiAlias(true);
      // Margins of 38 dp on each side leave room for the 24 dp icons, and baseline is the horizon.
      // Example: a width of 376 dp gives an arcWidth of 300 dp and a baseline of 162 dp.
      float arcWidth = (float)this.getWidth() - AppUtils.dpToPx(76);
      float baseline = arcWidth / (float)2 + AppUtils.dpToPx(12);
      // Icons are decoded into bitmaps on every draw and placed 26 dp above the baseline, one at
      // each edge.
      Drawable sunrise = this.getResources().getDrawable(R.drawable.img_view_sunrise, null);
      if (sunrise != null) {
         Bitmap sunriseBitmap = BitmapUtils.drawableToBitmap(sunrise, (int)AppUtils.dpToPx(24), (int)AppUtils.dpToPx(24));
         canvas.drawBitmap(sunriseBitmap, 0.0F, baseline - AppUtils.dpToPx(26), this.paint);
      }

      Drawable sunset = this.getResources().getDrawable(R.drawable.img_view_sunset, null);
      if (sunset != null) {
         Bitmap sunsetBitmap = BitmapUtils.drawableToBitmap(sunset, (int)AppUtils.dpToPx(24), (int)AppUtils.dpToPx(24));
         canvas.drawBitmap(sunsetBitmap, (float)this.getWidth() - AppUtils.dpToPx(24), baseline - AppUtils.dpToPx(26), this.paint);
      }

      // Dashed full arc
      this.paint.setColor(Color.WHITE);
      this.paint.setStrokeWidth(AppUtils.dpToPx(2));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint.setPathEffect(this.dashEffect);
      // The oval runs from 8 dp down to twice the baseline. Starting at 180 degrees and sweeping
      // 180 draws only its upper half, from the left end over the top to the right.
      canvas.drawArc(AppUtils.dpToPx(38), AppUtils.dpToPx(8), (float)this.getWidth() - AppUtils.dpToPx(38), baseline * (float)2, 180.0F, 180.0F, false, this.paint);
      this.paint.setColor(Color.parseColor("#9CB7D9"));
      this.paint.setStrokeWidth(0.0F);
      this.paint.setStyle(Paint.Style.FILL);
      float radius = arcWidth / (float)2;
      float share;
      // share folds progress onto the nearer end. Example: progress 25 gives an offset of a
      // quarter of the diameter from the left, and 75 gives the same offset from the right.
      if (this.progress < 50) {
         share = (float)this.progress;
      } else {
         share = (float)(100 - this.progress);
      }

      float offset = share / (float)100 * (radius * (float)2);
      float baseAngle;
      if (this.progress < 50) {
         baseAngle = (float)0;
      } else {
         baseAngle = (float)180;
      }

      float fromCenter = radius - offset;
      // acos of the centre distance over the radius gives the angle from the horizontal. At
      // progress 25, fromCenter is r/2 and acos(0.5) is 60, so the sweep is 60. At 75 the base of
      // 180 turns this into 120.
      double sweep = Math.abs(baseAngle - Math.toDegrees((float)Math.acos(fromCenter / radius)));
      double top = baseline - AppUtils.dpToPx(4);
      // The sun's height above its base is sqrt(r² − d²); at progress 50, d is 0, so the sun sits
      // a full radius up.
      double sunY = top - Math.sqrt((double)(float)Math.pow((double)radius, (double)2) - (float)Math.pow((double)fromCenter, (double)2));
      // Filled with useCenter false, this shades the segment between the elapsed arc and its
      // chord, on a bottom 6 dp shorter than the outline.
      canvas.drawArc(AppUtils.dpToPx(38), AppUtils.dpToPx(8), (float)this.getWidth() - AppUtils.dpToPx(38), baseline * (float)2 - AppUtils.dpToPx(6), 180.0F, (float)sweep, false, this.paint);
      // Filled area up to the sun's horizontal position
      float filled = (float)this.progress / (float)100 * (radius * (float)2);
      // The triangle runs along the bottom to below the sun, up to the sun and back. For progress
      // 75, filled is 0.75 of the diameter, which equals 2r − offset, so it meets sunX.
      this.path.moveTo(AppUtils.dpToPx(38), baseline + AppUtils.halfBaseLine());
      this.path.lineTo(AppUtils.dpToPx(38) + filled, baseline + AppUtils.halfBaseLine());
      float sunTop = (float)sunY;
      this.path.lineTo(AppUtils.dpToPx(38) + filled, sunTop);
      this.path.close();
      canvas.drawPath(this.path, this.paint);
      // The Path field is reused, so clearing it stops this triangle from adding to the next
      // frame's.
      this.path.reset();
      // Solid arc over the elapsed part
      this.paint.setColor(Color.WHITE);
      this.paint.setStrokeWidth(AppUtils.dpToPx(2));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setPathEffect(null);
      canvas.drawArc(AppUtils.dpToPx(38), AppUtils.dpToPx(8), (float)this.getWidth() - AppUtils.dpToPx(38), baseline * (float)2, 180.0F, (float)sweep, false, this.paint);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(Color.parseColor("#FFFFDB1C"));
      float sunX;
      if (this.progress < 50) {
         sunX = AppUtils.dpToPx(38) + offset;
      } else {
         sunX = AppUtils.dpToPx(38) + (radius * (float)2 - offset);
      }

      canvas.drawCircle(sunX, sunTop, AppUtils.dpToPx(8), this.paint);
      this.paint.setColor(Color.WHITE);
      this.paint.setStrokeWidth(AppUtils.dpToPx(4));
      // Drawn last across the full width, so this 4 dp line lies over the ends of the arcs.
      canvas.drawLine(0.0F, baseline + AppUtils.dpToPx(2), (float)this.getWidth(), baseline + AppUtils.dpToPx(2), this.paint);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      // Example: a width of 376 dp gives a radius of 150 dp and a height of 174 dp; the spec size
      // is used whatever its mode.
      float radius = (width - AppUtils.dpToPx(76)) / 2;
      this.setMeasuredDimension(width, (int)(AppUtils.dpToPx(24) + radius));
   }
}
