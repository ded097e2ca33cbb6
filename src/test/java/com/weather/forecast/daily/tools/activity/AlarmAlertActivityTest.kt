package com.weather.forecast.daily.tools.activity

import android.content.Intent
import android.widget.TextView
import app.weather.WeatherCache
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.report.qy.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.WeatherStandIn
import stubs.waitFor

@RunWith(RobolectricTestRunner::class)
class AlarmAlertActivityTest {
    @get:Rule
    val standIn = WeatherStandIn()

    @Before
    fun start() {
        Weather.instance = Weather()
        SettingConfig.instance = SettingConfig()
        WeatherCache.alertEvent = ""
        WeatherCache.alertDescribe = ""
        WeatherCache.alertOriginName = ""
    }

    @Test
    fun theCitysAlertOpensTheAlertAndMoreShowsItInFull() {
        // Reykjavik is under a standing wind alert at the stand-in.
        App.SharedPreferences.edit()
            .putString("temp_data_city", "Reykjavik").putString("temp_data_cityName", "Reykjavik")
            .putString("temp_data_countryCode", "IS").putString("temp_data_language", "en")
            .putString("temp_data_cityKey", "3413829")
            .putString("temp_data_coordinate", """{"lat":"64.1355","lon":"-21.8954"}""").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var opened: Intent? = null
        waitFor { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(AlarmAlertActivity::class.java.name, opened!!.component!!.className)

        val alert = Robolectric.buildActivity(AlarmAlertActivity::class.java, opened).setup().get()
        assertEquals("Wind Advisory", alert.binding.event.text.toString())
        assertEquals(alert.getString(R.string.extreme_origin, "Iceland Meteorological Service"), alert.binding.origin.text.toString())
        assertTrue(alert.binding.describe.text.startsWith("Winds up to "))

        alert.binding.more.performClick()
        val more = shadowOf(alert).nextStartedActivity
        assertTrue(alert.isFinishing)
        val extreme = Robolectric.buildActivity(ExtremeActivity::class.java, more).setup().get()
        assertEquals("Wind Advisory", extreme.findViewById<TextView>(R.id.event).text.toString())
        assertEquals("Reykjavik", extreme.findViewById<TextView>(R.id.city).text.toString())
        assertEquals(alert.binding.describe.text.toString(), extreme.findViewById<TextView>(R.id.describe).text.toString())
    }
}
