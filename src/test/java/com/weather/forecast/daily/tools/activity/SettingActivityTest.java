/*
 * Checks that SettingActivity stores every radio and switch choice as JSON under "setting_config"
 * and returns result 1234 when backed out of. It also checks that a new screen shows a stored
 * config again, and that opening the screen with notification extras logs the matching Analytics
 * event. SettingConfig.instance is static, so it is reset to a default config before each test.
 */
package com.weather.forecast.daily.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * One radio button from each group; the stored config below lists the chosen values in the
     * same order.
     */
    private static final int[] RADIOS = {R.id.rb_temp2, R.id.rb_ws3, R.id.rb_ps2, R.id.rb_dis1, R.id.rb_time2, R.id.rb_rf1};
    /**
     * One click each turns every switch off from the default config, which gives the eight false
     * values checked below.
     */
    private static final int[] SWITCHES = {R.id.sw_notification, R.id.sw_extreme, R.id.sw_rain_snow, R.id.sw_high_temp,
            R.id.sw_low_temp, R.id.sw_morning, R.id.sw_afternoon, R.id.sw_night};

    @Before
    public void defaults() {
        SettingConfig.setInstance(new SettingConfig());
    }

    @Test
    public void everyChoiceIsStoredAndShownAgain() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        for (int id : RADIOS) settings.findViewById(id).performClick();
        for (int id : SWITCHES) settings.findViewById(id).performClick();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(1234, shadowOf(settings).getResultCode());
        // Running the rest of the lifecycle before reading preferences means the config is stored
        // whichever of these steps writes it.
        controller.pause().stop().destroy();

        SettingConfig stored = new Gson().fromJson(App.SharedPreferences.getString("setting_config", "{}"), SettingConfig.class);
        assertEquals(new SettingConfig(Units.Temperature.Imperial, Units.WindSpeed.KilometerPerHour, Units.Pressure.MmHg,
                Units.Distance.Mile, Units.Time.Hour24, Units.Rain.In, false, false, false, false, false, false, false, false), stored);

        // Installing the stored config before opening a new screen checks that each choice is
        // shown again from it.
        SettingConfig.setInstance(stored);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : RADIOS) assertTrue(((RadioButton) again.findViewById(id)).isChecked());
        for (int id : SWITCHES) assertFalse(((CompoundButton) again.findViewById(id)).isChecked());
    }

    @Test
    public void openedFromANotificationLogsItsSource() {
        // The from and src extras mark the screen as opened from a notification card, and the
        // Analytics event is expected for that card.
        Intent intent = new Intent(App.Instance, SettingActivity.class).putExtra("from", "scene").putExtra("src", "common_card_settings");
        Robolectric.buildActivity(SettingActivity.class, intent).setup();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("Weather_notification_common_card_click_settings")));
    }
}
