/*
 * One listener class serves two settings switches, chosen by switchId. Zero stores the
 * extreme-weather setting, and any other value stores the notification switch. In both cases the
 * new state is saved in SettingActivity's config first, then logged with an open or close event.
 * The event's "type" names the setting.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.activity.SettingActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the setting: 0 means extreme weather, and every other value, negatives included,
     * means the notification switch.
     */
    public final int switchId;
    public final SettingActivity activity;

    public SettingToggleListener(SettingActivity settingActivity, int switchId) {
        this.switchId = switchId;
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Map eventParams;
        // This stays the close event unless the switch is checked. For example, turning the
        // notification switch off logs "Weather_settings_notification_close" with type
        // "notification".
        String eventName = "Weather_settings_notification_close";
        switch (this.switchId){
        case 0:
            SettingActivity settingActivity = this.activity;
            Intrinsics.checkNotNullParameter(settingActivity, "this$0");
            // The setting is saved before AppUtils.logEvent is called, for both states. Both states send the
            // same "type" value "extreme".
            settingActivity.config.setExtremeWeather(isChecked);
            if (isChecked) {
                eventParams = MapsKt.mapOf(new Pair("type", "extreme"));
                eventName = "Weather_settings_notification_open";
            } else {
                eventParams = MapsKt.mapOf(new Pair("type", "extreme"));
            }
            AppUtils.logEvent(eventName, eventParams);
            // Without this return, the code would fall into the default branch, also change the
            // notification switch and log a second event.
            return;
        default:
            SettingActivity settingActivity2 = this.activity;
            Intrinsics.checkNotNullParameter(settingActivity2, "this$0");
            // Saved before logging, like the extreme branch; type "notification" is sent in both
            // states.
            settingActivity2.config.setNotificationSwitch(isChecked);
            if (isChecked) {
                eventParams = MapsKt.mapOf(new Pair("type", "notification"));
                eventName = "Weather_settings_notification_open";
            } else {
                eventParams = MapsKt.mapOf(new Pair("type", "notification"));
            }
            AppUtils.logEvent(eventName, eventParams);
        }
    }
}
