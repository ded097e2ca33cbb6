package app.ui.fragment

import com.google.gson.Gson
import com.ixdazo.app.sdk.videosdk.network.APIFactory
import com.weather.forecast.daily.tools.activity.MainActivity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import request.RequestExecutor
import stubs.video.VideoServer
import stubs.weather.WeatherServer

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentUnitsTest {
    companion object {
        private lateinit var video: VideoServer

        /** App asks the video stand-in for its remote config as it starts, before any test runs. */
        @BeforeClass @JvmStatic
        fun startVideo() {
            video = VideoServer(0, "YOUR_APP_ID")
            APIFactory.apiBase = video.url("/")
            APIFactory.remoteUrl = video.url("/remote.json")
        }

        @AfterClass @JvmStatic
        fun stopVideo() = video.stop()
    }

    private val weather = WeatherServer()

    @After
    fun stop() = weather.stop()

    @Test
    fun metricReadingsShowInTheChosenUnits() {
        RequestExecutor.baseUrl = weather.start(0)
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get().pages[0] as WeatherFragment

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
        page.updateCurrentUi()

        with(page.binding) {
            assertEquals("68", temperature.text.toString())
            assertEquals("77℉ / 14℉", temperatureRange.text.toString())
            assertEquals("22 mph", windSpeed.text.toString())
            assertEquals("0.50 in", rain.text.toString())
            assertEquals("Sunrise 06:00", sunRise.text.toString())
        }
    }
}
