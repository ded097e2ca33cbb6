/*
 * Saves either the temperature unit or the pressure unit picked in a settings radio group, chosen
 * by actionType. Either way it sets result code 1234 so the caller of SettingActivity sees that
 * settings were edited.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class UnitsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;
    /**
     * 0 for temperature, any other value for pressure; one instance serves one group.
     */
    public final int actionType;

    public UnitsRadioListener(SettingActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // 0: temperature unit, otherwise: pressure unit
        switch(actionType) {
            case 0:
                SettingActivity settingActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                settingActivity.setResult(1234);
                // Only rb_temp2 gives Imperial; every other id, including -1, gives Metric.
                settingActivity.config.setTemperatureUnit(checkedId != R.id.rb_temp2 ? Units.Temperature.Metric : Units.Temperature.Imperial);
                return;
            default:
                SettingActivity settingActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(settingActivity2, "this$0");
                settingActivity2.setResult(1234);
                SettingConfig settingConfig = settingActivity2.config;
                // rb_ps1 gives InHg and rb_ps2 gives MmHg; any other id, including -1, falls
                // through to HPa.
                settingConfig.setPressureUnit(checkedId != R.id.rb_ps1 ? checkedId != R.id.rb_ps2 ? Units.Pressure.HPa : Units.Pressure.MmHg : Units.Pressure.InHg);
                return;
        }
    }
}
