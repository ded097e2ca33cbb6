/*
 * Saves the afternoon-tip notification setting each time its switch on the settings screen
 * changes, then reports the change through AppUtils.logEvent. The new state goes to
 * SettingActivity's config before the event is sent. Both states send a "type" of
 * "afternoon_tips", so only the event name tells on from off.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.activity.SettingActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class AfternoonTipSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public AfternoonTipSwitchListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingActivity settingActivity = this.activity;
        // This throws if the constructor was given a null activity, before config is touched.
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        settingActivity.config.setTipAfternoon(isChecked);
        Map eventParams;
        String eventName;
        if (isChecked) {
            eventParams = MapsKt.mapOf(new Pair("type", "afternoon_tips"));
            eventName = "Weather_settings_notification_open";
        } else {
            eventParams = MapsKt.mapOf(new Pair("type", "afternoon_tips"));
            eventName = "Weather_settings_notification_close";
        }
        AppUtils.logEvent(eventName, eventParams);
    }
}
