/*
 * Click handler shared by four screens and chosen by actionType. With 0 it opens the
 * privacy-policy URL from the pp string resource. With 1 it closes the second alarm screen, and
 * with 2 it opens settings from the alarm alert. With any other value it opens the about screen
 * from the main drawer. The activity field must be of the class its branch casts to, or the click
 * throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.weather.forecast.daily.tools.activity.AboutActivity;
import com.weather.forecast.daily.tools.activity.AlarmAlert2Activity;
import com.weather.forecast.daily.tools.activity.AlarmAlertActivity;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.report.qy.tools.R;

import databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyAlarmClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int actionType;
    public PrivacyAlarmClickListener(Activity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // actionType selects which screen this listener belongs to
        switch(actionType) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.activity;
                Intrinsics.checkNotNullParameter(aboutActivity, "this$0");
                String url = aboutActivity.getString(R.string.pp);
                Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.pp)");
                Uri uri = Uri.parse(url);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
                aboutActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            case 1:
                AlarmAlert2Activity alarmAlert2Activity = (AlarmAlert2Activity) this.activity;
                Intrinsics.checkNotNullParameter(alarmAlert2Activity, "this$0");
                // Only closes the second alarm screen; nothing new is started.
                alarmAlert2Activity.finish();
                return;
            case 2:
                AlarmAlertActivity alarmAlertActivity = (AlarmAlertActivity) this.activity;
                Intrinsics.checkNotNullParameter(alarmAlertActivity, "this$0");
                Intent intent = new Intent(alarmAlertActivity, SettingActivity.class);
                intent.putExtra("from", "scene");
                // Tagged src=weather_card_settings; the alert is not finished, so Back from
                // settings returns to it.
                intent.putExtra("src", "weather_card_settings");
                alarmAlertActivity.startActivity(intent);
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A plain startActivity, not the result launcher, so no result comes back to
                // MainActivity.
                mainActivity.startActivity(new Intent(mainActivity, AboutActivity.class));
                MainBinding binding = mainActivity.binding;
                if (binding != null) {
                    // Closed without animation after the about screen starts, so the drawer is
                    // already shut on return.
                    binding.drawerLayout.closeDrawer(Gravity.START, false);
                    return;
                } else {
                    // Throws when binding is unassigned, even though the about screen has already
                    // been started.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
