/*
 * Saves the distance unit picked in the settings radio group and sets the settings screen's result
 * code.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class DistanceRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;

    public DistanceRadioListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SettingActivity settingActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        // Code 1234 is set on every change, so whoever launched SettingActivity for a result
        // receives it when the screen closes.
        settingActivity.setResult(1234);
        // Only rb_dis1 gives Mile; any other id, including -1 when the group is cleared, gives
        // Kilometer.
        settingActivity.config.setDistanceUnit(checkedId != R.id.rb_dis1 ? Units.Distance.Kilometer : Units.Distance.Mile);
    }
}
