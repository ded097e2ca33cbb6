package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weather.forecast.daily.tools.activity.AlarmActivity;

import databinding.AlarmBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs on every global layout pass, so the background height tracks the content view whenever it
 * changes.
 */
public final class AlarmLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlarmActivity activity;

    public AlarmLayoutListener(AlarmActivity alarmActivity) {
        this.activity = alarmActivity;
    }

    @Override
    public final void onGlobalLayout() {
        AlarmActivity alarmActivity = this.activity;
        Intrinsics.checkNotNullParameter(alarmActivity, "this$0");
        AlarmBinding binding = alarmActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View view = binding.backgroundView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        AlarmBinding binding2 = alarmActivity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // background spans the content height plus a 32 unit margin
        layoutParams.height = binding2.contentView.getHeight() + ((int) app.util.AppUtils.dpToPx(32));
        // setLayoutParams makes the view request a new layout with the changed height.
        // That layout runs this listener again, so the params are set only while the view's
        // height differs; setting them every pass would relayout on every frame.
        if (view.getHeight() != layoutParams.height) {
            view.setLayoutParams(layoutParams);
        }
    }
}
