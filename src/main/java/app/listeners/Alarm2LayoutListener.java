package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weather.forecast.daily.tools.activity.AlarmAlert2Activity;

import databinding.AlarmAlert2Binding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Called on each global layout pass, keeping the background as tall as the content view after
 * every change.
 */
public final class Alarm2LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlarmAlert2Activity activity;

    public Alarm2LayoutListener(AlarmAlert2Activity alarmAlert2Activity) {
        this.activity = alarmAlert2Activity;
    }

    @Override
    public final void onGlobalLayout() {
        AlarmAlert2Activity alarmAlert2Activity = this.activity;
        Intrinsics.checkNotNullParameter(alarmAlert2Activity, "this$0");
        AlarmAlert2Binding binding = alarmAlert2Activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View view = binding.backgroundView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        AlarmAlert2Binding binding2 = alarmAlert2Activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // background spans the content height plus a 32 unit margin
        layoutParams.height = binding2.contentView.getHeight() + ((int) app.util.AppUtils.dpToPx(32));
        // Reassigning the params is what makes the view request layout with the new height.
        // That layout runs this listener again, so the params are set only while the view's
        // height differs; setting them every pass would relayout on every frame.
        if (view.getHeight() != layoutParams.height) {
            view.setLayoutParams(layoutParams);
        }
    }
}
