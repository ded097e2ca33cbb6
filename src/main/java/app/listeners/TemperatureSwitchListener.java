/*
 * One listener class serves two settings switches, chosen by switchId. Zero stores the
 * low-temperature alert, and any other value stores the morning-tip setting. The new state is
 * saved in SettingActivity's config before AppUtils.logEvent reports it. The open or close event
 * name follows the checked state.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.activity.SettingActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class TemperatureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the setting: 0 means low temperature, and every other value means morning tips.
     */
    public final int switchId;
    public final SettingActivity activity;

    public TemperatureSwitchListener(SettingActivity settingActivity, int switchId) {
        this.switchId = switchId;
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Map eventParams;
        // This stays the close event unless the switch is checked. For example, checking the
        // morning-tip switch logs "Weather_settings_notification_open" with type "morning_tips".
        String eventName = "Weather_settings_notification_close";
        switch (this.switchId){
        case 0:
            SettingActivity settingActivity = this.activity;
            Intrinsics.checkNotNullParameter(settingActivity, "this$0");
            // The setting is saved before AppUtils.logEvent is called. Both states send "type" "low_temp".
            settingActivity.config.setLowTemp(isChecked);
            if (isChecked) {
                eventParams = MapsKt.mapOf(new Pair("type", "low_temp"));
                eventName = "Weather_settings_notification_open";
            } else {
                eventParams = MapsKt.mapOf(new Pair("type", "low_temp"));
            }
            AppUtils.logEvent(eventName, eventParams);
            // This return keeps the low-temperature change from falling through to the morning-tip
            // branch and logging a second event.
            return;
        default:
            SettingActivity settingActivity2 = this.activity;
            Intrinsics.checkNotNullParameter(settingActivity2, "this$0");
            // Saved before logging; both states send type "morning_tips".
            settingActivity2.config.setTipMorning(isChecked);
            if (isChecked) {
                eventParams = MapsKt.mapOf(new Pair("type", "morning_tips"));
                eventName = "Weather_settings_notification_open";
            } else {
                eventParams = MapsKt.mapOf(new Pair("type", "morning_tips"));
            }
            AppUtils.logEvent(eventName, eventParams);
        }
    }
}
