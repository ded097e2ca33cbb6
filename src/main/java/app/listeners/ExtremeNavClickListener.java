/*
 * Click handler shared by three screens and chosen by actionType. With 0 it closes the about
 * screen, with 1 it leaves the alarm alert for ExtremeActivity, and with any other value it opens
 * settings from the main screen's drawer. The activity field must be of the class its branch casts
 * to. In the main branch, settings is started through MainActivity's result launcher, so the 1234
 * result set by the settings listeners goes back to MainActivity, and the drawer is then closed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.weather.forecast.daily.tools.activity.AboutActivity;
import com.weather.forecast.daily.tools.activity.AlarmAlertActivity;
import com.weather.forecast.daily.tools.activity.ExtremeActivity;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.forecast.daily.tools.activity.SettingActivity;

import androidx.activity.result.ActivityResultLauncher;

import databinding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ExtremeNavClickListener implements View.OnClickListener {
    public final int actionType;
    public final Activity activity;

    public ExtremeNavClickListener(Activity activity, int actionType) {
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
                // Only closes the about screen; nothing new is started.
                aboutActivity.finish();
                return;
            case 1:
                AlarmAlertActivity alarmAlertActivity = (AlarmAlertActivity) this.activity;
                Intrinsics.checkNotNullParameter(alarmAlertActivity, "this$0");
                Intent intent = new Intent(alarmAlertActivity, ExtremeActivity.class);
                intent.putExtra("from", "scene");
                // Same from and src tags as the second alarm screen's path, but the target here is
                // ExtremeActivity.
                intent.putExtra("src", "weather_card_more");
                alarmAlertActivity.startActivity(intent);
                // The alert is finished after the start, so Back does not return to it.
                alarmAlertActivity.finish();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // If launcher has not been assigned yet, the click throws and settings is not
                // opened.
                ActivityResultLauncher<Intent> activityResultLauncher = mainActivity.launcher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(new Intent(mainActivity, SettingActivity.class));
                    MainBinding binding = mainActivity.binding;
                    if (binding != null) {
                        // Closes the start-side drawer with animation, after settings has been
                        // launched; if binding is unassigned it throws, although settings is
                        // already started by then.
                        binding.drawerLayout.closeDrawer(Gravity.START, true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("launcher");
                    throw null;
                }
        }
    }
}
