/*
 * Clickable span for splash text that opens the terms-of-service URL and is drawn without an
 * underline. The URL comes from the splash activity's resources, while hostActivity starts the
 * intent.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weather.forecast.daily.tools.activity.SplashActivity;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class TermsClickableSpan extends ClickableSpan {
    public final SplashActivity activity;
    public final Activity hostActivity;

    public TermsClickableSpan(SplashActivity splashActivity, Activity activity) {
        this.activity = splashActivity;
        this.hostActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        try {
            Intent intent = new Intent();
            // The action string equals Intent.ACTION_VIEW.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.activity.getString(R.string.tos)));
            this.hostActivity.startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as a missing handler for the URL, is printed and the click then
            // does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        super.updateDrawState(textPaint);
        // The super call sets the link colour and an underline; clearing the underline afterwards
        // keeps only the colour.
        textPaint.setUnderlineText(false);
    }
}
