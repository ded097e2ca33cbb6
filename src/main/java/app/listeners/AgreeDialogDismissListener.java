/*
 * Wraps another click listener so the splash screen's dialog is dismissed first, and then the
 * wrapped listener gets the same view.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.weather.forecast.daily.tools.activity.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AgreeDialogDismissListener implements View.OnClickListener {
    public final SplashActivity activity;
    /**
     * Action run after the dialog closes; if it is null, the check in onClick throws.
     */
    public final View.OnClickListener wrappedListener;

    public AgreeDialogDismissListener(SplashActivity activity, View.OnClickListener wrappedListener) {
        this.activity = activity;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        View.OnClickListener onClickListener = this.wrappedListener;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        Intrinsics.checkNotNullParameter(onClickListener, "$agreeAble_listener");
        Dialog dialog = splashActivity.dialog;
        // The dialog can be null, and the wrapped listener still runs in that case.
        if (dialog != null) {
            dialog.dismiss();
        }
        onClickListener.onClick(view);
    }
}
