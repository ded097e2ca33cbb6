/*
 * Saves the wind-speed unit picked in the settings radio group and sets result code 1234 for the
 * caller of SettingActivity.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class WindSpeedRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;

    public WindSpeedRadioListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SettingActivity settingActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        settingActivity.setResult(1234);
        SettingConfig settingConfig = settingActivity.config;
        // rb_ws2 gives MilePerHour and rb_ws3 gives KilometerPerHour; any other id, including -1
        // when the group is cleared, gives MeterPerSecond.
        settingConfig.setWindSpeedUnit(checkedId != R.id.rb_ws2 ? checkedId != R.id.rb_ws3 ? Units.WindSpeed.MeterPerSecond : Units.WindSpeed.KilometerPerHour : Units.WindSpeed.MilePerHour);
    }
}
