package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weather.forecast.daily.tools.activity.AlarmAlertActivity;

import databinding.AlarmAlertBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fires on every global layout pass, so the background height is recomputed each time the content
 * view is laid out.
 */
public final class AlarmAlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlarmAlertActivity activity;

    public AlarmAlertLayoutListener(AlarmAlertActivity alarmAlertActivity) {
        this.activity = alarmAlertActivity;
    }

    @Override
    public final void onGlobalLayout() {
        AlarmAlertActivity alarmAlertActivity = this.activity;
        Intrinsics.checkNotNullParameter(alarmAlertActivity, "this$0");
        AlarmAlertBinding binding = alarmAlertActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View view = binding.backgroundView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        AlarmAlertBinding binding2 = alarmAlertActivity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // background spans the content height plus a 32 unit margin
        layoutParams.height = binding2.contentView.getHeight() + ((int) app.util.AppUtils.dpToPx(32));
        // setLayoutParams triggers a layout request so the new height is applied.
        // That layout runs this listener again, so the params are set only while the view's
        // height differs; setting them every pass would relayout on every frame.
        if (view.getHeight() != layoutParams.height) {
            view.setLayoutParams(layoutParams);
        }
    }
}
