package app.ui.fragment

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentUnitsTest {
    @Test
    fun metricReadingsShowInTheChosenUnits() {
        SettingConfig.instance = SettingConfig(
            Units.Temperature.Imperial, Units.WindSpeed.MilePerHour, time = Units.Time.Hour24,
            rainUnit = Units.Rain.In, notificationSwitch = false,
        )
        // The service's readings: °C, m/s, mm, and sunrise at 05:00 UTC in a city one hour ahead.
        Weather.instance = Gson().fromJson(
            """{"data":{"temp":"20","tempMax":"25.2","tempMin":"-10"},"wind":{"speed":10.0},
               "rain":{"1h":"12.7"},"sunRise":"18000","sunSet":"61200","currentTimezoneOffset":3600}""",
            Weather::class.java
        )
        val fragment = WeatherFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        with(fragment.binding) {
            assertEquals("68", temperature.text.toString())
            assertEquals("77℉ / 14℉", temperatureRange.text.toString())
            assertEquals("22 mph", windSpeed.text.toString())
            assertEquals("0.50 in", rain.text.toString())
            assertEquals("Sunrise 06:00", sunRise.text.toString())
        }
    }
}
