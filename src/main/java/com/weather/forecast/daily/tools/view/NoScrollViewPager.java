/*
 * A ViewPager that ignores all touch input, so pages change only when code sets the current item.
 */
package com.weather.forecast.daily.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class NoScrollViewPager extends ViewPager {
   public NoScrollViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Touch events are ignored so pages cannot be swiped
   @Override
   public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
      return false;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent motionEvent) {
      // Returning false leaves the touch unconsumed, so it passes back up to the parent.
      return false;
   }
}
