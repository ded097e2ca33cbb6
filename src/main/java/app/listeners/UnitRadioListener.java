/*
 * Stores the rain unit picked in a settings radio group, and marks the settings screen's result
 * with code 1234 so the caller can tell a unit changed.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.jvm.internal.Intrinsics;

public final class UnitRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;

    public UnitRadioListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SettingActivity settingActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        // The result code is set on every selection change, before the unit is stored.
        settingActivity.setResult(1234);
        // Only rb_rf1 maps to inches. Every other id maps to millimetres, including -1, which
        // RadioGroup reports when the selection is cleared.
        settingActivity.config.setRainUnit(checkedId != R.id.rb_rf1 ? Units.Rain.Mm : Units.Rain.In);
    }
}
