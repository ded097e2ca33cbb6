/*
 * Saves the clock format picked in the settings radio group and sets result code 1234 for the
 * screen's caller.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class TimeFormatRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TimeFormatRadioListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SettingActivity settingActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        settingActivity.setResult(1234);
        // Only rb_time1 gives Hour12; any other id, including -1 when the group is cleared, gives
        // Hour24.
        settingActivity.config.setTime(checkedId != R.id.rb_time1 ? Units.Time.Hour24 : Units.Time.Hour12);
    }
}
