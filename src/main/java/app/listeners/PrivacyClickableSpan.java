/*
 * Clickable span for splash text that opens the privacy-policy URL and is drawn without an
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

public final class PrivacyClickableSpan extends ClickableSpan {
    public final SplashActivity activity;
    public final Activity hostActivity;

    public PrivacyClickableSpan(SplashActivity splashActivity, Activity activity) {
        this.activity = splashActivity;
        this.hostActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The action string equals Intent.ACTION_VIEW.
            intent.setData(Uri.parse(this.activity.getString(R.string.pp)));
            this.hostActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // The super call applies the link colour and an underline; turning the underline off
        // afterwards keeps only the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
