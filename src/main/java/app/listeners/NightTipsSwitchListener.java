/*
 * Stores the night-tips switch state in the settings config and logs an open or close event tagged
 * type=night_tips. Unlike the radio listeners, it sets no result code on the settings screen.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.weather.forecast.daily.tools.activity.SettingActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NightTipsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public NightTipsSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingActivity settingActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingActivity, "this$0");
        // The setting is stored before the event call, so it is saved even if AppUtils.logEvent throws.
        settingActivity.config.setTipNight(isChecked);
        // A checked switch logs the open event and an unchecked one logs the close event, so each
        // toggle logs exactly one event.
        if (isChecked) {
            app.util.AppUtils.logEvent("Weather_settings_notification_open", MapsKt.mapOf(new Pair("type", "night_tips")));
        } else if (!isChecked) {
            app.util.AppUtils.logEvent("Weather_settings_notification_close", MapsKt.mapOf(new Pair("type", "night_tips")));
        }
    }
}
