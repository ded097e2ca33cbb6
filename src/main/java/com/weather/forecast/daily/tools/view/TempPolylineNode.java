/*
 * Draws one point of a temperature line chart. It places a dot at the height for temp on a scale
 * from maxTemp at the top to minTemp at the bottom, with a label carrying the unit symbol.
 * Segments run one full view width from the centre toward the left and right neighbour values,
 * where the centre of an equally wide neighbour would sit. Callers set the public fields before
 * drawing; the unit symbol is fixed when the view is built.
 */
package com.weather.forecast.daily.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;

public final class TempPolylineNode extends View {
   public int maxTemp;
   public int temp;
   public int minTemp;
   // Neighbouring temperatures the line segments lead to, if any
   public Integer leftValue;
   public Integer rightValue;
   public final String unit;
   public int color;
   public final Paint paint;

   public TempPolylineNode(Context context, AttributeSet attrs) {
      super(context, attrs, 0, 0);
      String unitText;
      // In the layout editor the settings singleton is not read and Celsius is used.
      if (!this.isInEditMode()) {
         Units.Temperature temperatureUnit = SettingConfig.Companion.getInstance().getTemperatureUnit();
         switch (temperatureUnit) {
         case Imperial:
            unitText = "℉";
            break;
         default:
            unitText = "℃";
         }
      } else {
         unitText = "℃";
      }

      this.unit = unitText;
      this.color = Color.WHITE;
      this.paint = new Paint();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setAntiAlias(true);
      this.paint.setColor(this.color);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(AppUtils.dpToPx(2));
      float height = (float)this.getHeight();
      int max = this.maxTemp;
      // y grows downward, so maxTemp maps to 0 and minTemp to the full height.
      float step = height / (float)(max - this.minTemp);
      // Worked example: height 100, max 30, min 20 and temp 25 give a step of 10, so y = 5 × 10 =
      // 50.
      float y = (float)(max - this.temp) * step;
      Integer neighbour = this.leftValue;
      if (neighbour != null) {
         int value = neighbour;
         // The neighbour's y uses the same scale, so segments drawn by adjacent nodes meet; x ends
         // one width left of centre.
         canvas.drawLine((float)this.getWidth() / (float)2, y, (float)this.getWidth() / (float)2 - (float)this.getWidth(), (float)(this.maxTemp - value) * step, this.paint);
      }

      neighbour = this.rightValue;
      if (neighbour != null) {
         int value = neighbour;
         // The mirror of the left segment, ending one width to the right at the right neighbour's
         // height.
         canvas.drawLine((float)this.getWidth() / (float)2, y, (float)this.getWidth() / (float)2 + (float)this.getWidth(), (float)(this.maxTemp - value) * step, this.paint);
      }

      // The dot is drawn after the lines so it covers their ends: a blue fill, then a ring in the
      // line colour.
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(Color.parseColor("#FF0D98FD"));
      canvas.drawCircle((float)this.getWidth() / (float)2, y, AppUtils.dpToPx(4), this.paint);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setColor(this.color);
      canvas.drawCircle((float)this.getWidth() / (float)2, y, AppUtils.dpToPx(4), this.paint);
      // The label is 12 dp text set 12 dp above the point.
      this.paint.setTextSize(AppUtils.dpToPx(12));
      this.paint.setStrokeWidth(0.0F);
      this.paint.setStyle(Paint.Style.FILL);
      String label = (new StringBuilder()).append(this.temp).append(this.unit).toString();
      // The label shifts left by AppUtils.dpToPx(12) per two characters, using integer division. "25℃" has
      // length 3, so it shifts once.
      canvas.drawText(label, (float)this.getWidth() / (float)2 - AppUtils.dpToPx(12) * (float)(label.length() / 2), y - AppUtils.dpToPx(12), this.paint);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Sizing is left to View, so the node takes whatever size the layout gives it.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
