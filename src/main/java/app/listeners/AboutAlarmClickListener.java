/*
 * Handles one click for one of two screens, chosen by actionType. With 0 it opens the
 * terms-of-service URL from the tos string resource in whatever app handles ACTION_VIEW. With any
 * other value it leaves the second alarm screen for the main screen. The activity field must be of
 * the class its branch casts to.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weather.forecast.daily.tools.activity.AboutActivity;
import com.weather.forecast.daily.tools.activity.AlarmAlert2Activity;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class AboutAlarmClickListener implements View.OnClickListener {
    /**
     * Host screen for the click; its runtime class must match what actionType selects.
     */
    public final Activity activity;
    public final int actionType;

    public AboutAlarmClickListener(Activity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // actionType selects which screen this listener belongs to
        switch(actionType) {
            case 0:
                // If actionType and the activity's class disagree, this cast throws
                // ClassCastException before anything is started.
                AboutActivity aboutActivity = (AboutActivity) this.activity;
                Intrinsics.checkNotNullParameter(aboutActivity, "this$0");
                String url = aboutActivity.getString(R.string.tos);
                Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.tos)");
                Uri uri = Uri.parse(url);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
                aboutActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            default:
                AlarmAlert2Activity alarmAlert2Activity = (AlarmAlert2Activity) this.activity;
                Intrinsics.checkNotNullParameter(alarmAlert2Activity, "this$0");
                Intent intent = new Intent(alarmAlert2Activity, MainActivity.class);
                // The launch carries from=scene and src=weather_card_more as string extras.
                intent.putExtra("from", "scene");
                intent.putExtra("src", "weather_card_more");
                alarmAlert2Activity.startActivity(intent);
                // Finishing after the start removes the alarm screen, so Back from the main screen
                // does not return to it.
                alarmAlert2Activity.finish();
                return;
        }
    }
}
