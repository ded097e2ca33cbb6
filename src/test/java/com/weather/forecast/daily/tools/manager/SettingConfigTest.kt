package com.weather.forecast.daily.tools.manager

import com.google.gson.Gson
import com.weather.forecast.daily.tools.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingConfigTest {
    @Test
    fun settingsSurviveAReload() {
        val chosen = SettingConfig(
            Units.Temperature.Imperial, Units.WindSpeed.MilePerHour, Units.Pressure.InHg,
            Units.Distance.Mile, Units.Time.Hour24, Units.Rain.In, tipNight = false, lowTemp = false,
        )
        SettingConfig.instance = chosen

        // What the next start reads: the stored JSON, parsed as the companion parses it.
        val reloaded = Gson().fromJson(App.SharedPreferences.getString("setting_config", "{}"), SettingConfig::class.java)
        assertEquals(chosen, reloaded)
    }
}
