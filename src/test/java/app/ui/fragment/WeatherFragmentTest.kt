/*
 * Exercises the weather page of MainActivity under Robolectric through the binding of its first
 * pager page. Before each test the Weather and SettingConfig singletons are replaced with fresh
 * ones and the activity is built, and no test starts until the first load for Madrid has filled
 * the screen. Tests change state by broadcasts to the app's own package, such as InjectData with a
 * JSON file followed by RefreshUI, or by calling the fragment's update methods. They then read
 * back page texts, WeatherCache fields, a video request's query and the notification with id
 * 10066. InjectData changes only the data, and the page redraws on RefreshUI.
 */
package app.ui.fragment

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.util.AppUtils
import app.weather.WeatherCache
import com.google.gson.Gson
import com.ixdazo.app.sdk.videosdk.network.request.MediaVideosFeedRequest
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.weather.forecast.daily.tools.activity.MainActivity
import com.weather.forecast.daily.tools.activity.SearchActivity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherCondition
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherDetails
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.api.response.Wind
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.WeatherStandIn
import stubs.waitFor
import java.io.File
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest {
    /**
     * JUnit looks for a public field or getter, and the use-site target puts the annotation on the
     * Kotlin property's getter.
     */
    @get:Rule
    val standIn = WeatherStandIn()
    /**
     * Kept so that a test can drive the activity through pause, stop and destroy.
     */
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    /**
     * Looked up again on every use, so each read sees the fragment's current binding rather than
     * one captured before a redraw.
     */
    private val page get() = (main.pages[0] as WeatherFragment).binding

    @Before
    fun start() {
        // Fresh singletons keep a reading or setting left by one test from reaching the next.
        Weather.instance = Weather()
        SettingConfig.instance = SettingConfig()
        // setup() takes the activity through create, start and resume and makes it visible, which
        // starts the first load.
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        // Every part of the first load is shown, so that no late answer overwrites what a test sets
        waitFor { Weather.instance.city == "Madrid" && with(page) { listOf(feelsLike, hourlyTemperature0, forecastTodayTemp).none { it.text == "--" } } }
    }

    /**
     * The action gets the app's namespace prefix and the intent goes only to this package; idling
     * the main looper makes sure the receivers have run when this returns.
     */
    private fun broadcast(action: String, extras: Intent.() -> Unit = {}) {
        main.sendBroadcast(Intent("com.weather.forecast.daily.tools.$action").setPackage(main.packageName).apply(extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A complete current reading of the shown city. */
    private fun reading(temp: String, describe: String = "Clear sky", wind: Double = 3.0, time: Long = 0) = Weather(
        city = "Madrid", dataTime = "$time", weather = WeatherCondition(800, describe), wind = Wind(speed = wind),
        data = WeatherHourly.Data(temp = temp, feelLikeTemp = temp, tempMax = temp, tempMin = temp),
    )

    /** The text of the weather notification shown, if any. */
    private fun posted() = shadowOf(main.getSystemService(NotificationManager::class.java)).getNotification(10066)
        ?.contentView?.apply(main, FrameLayout(main))?.findViewById<TextView>(R.id.content)?.text?.toString()

    /** InjectData of one JSON file of the given type. */
    private fun inject(type: Int, data: Any) {
        // Gson writes the object as JSON to a new temp file, and the receiver gets the file's path
        // and the type number as extras.
        val file = File.createTempFile("inject", ".json").apply { writeText(Gson().toJson(data)) }
        broadcast("InjectData") { putExtra("data", file.path).putExtra("type", type) }
    }

    @Test
    fun pullToRefreshReloadsAndEndsTheAnimation() {
        // A stale reading on screen that a reload must replace
        Weather.instance = reading("99")
        // Shows the stale reading first, so the later check proves the reload replaced it.
        broadcast("RefreshUI")
        assertEquals("99", page.temperature.text.toString())
        // autoRefresh() starts the pull-to-refresh animation as a pull would; the first wait
        // proves it started and the second that it finished.
        page.refresh.autoRefresh()
        waitFor { page.refresh.state == RefreshState.Refreshing }

        waitFor { page.refresh.state == RefreshState.None }
        assertEquals("Madrid", Weather.instance.city)
        // dataTime holds epoch seconds, so a value under a minute old shows the reading was
        // fetched during this test.
        assertTrue(System.currentTimeMillis() / 1000 - Weather.instance.dataTime.toLong() < 60)
        // The shown temperature must be the reloaded value formatted by AppUtils.celsiusText, not
        // the earlier "99".
        assertEquals(AppUtils.celsiusText(Weather.instance.temp()), page.temperature.text.toString())
    }

    @Test
    fun theCityPickedInSearchBecomesTheShownCity() {
        page.search.performClick()
        // The click has to start SearchActivity for a result, which Robolectric records instead of
        // launching.
        val search = shadowOf(main).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, search.intent.component!!.className)

        // Answers that request with the extras of a picked city, as SearchActivity would return
        // them.
        shadowOf(main).receiveResult(search.intent, 1234, Intent()
            .putExtra("city", "Tokyo").putExtra("cityName", "Tokyo").putExtra("state", "Tokyo")
            .putExtra("country", "JP").putExtra("lat", "35.6895").putExtra("lon", "139.6917"))
        waitFor { Weather.instance.city == "Tokyo" && page.city.text.toString() == "Tokyo" }

        // The picked city goes into the temporary city fields of WeatherCache, while
        // currentCityName keeps the city of the first load.
        assertEquals("Tokyo", WeatherCache.tempDataCity)
        assertEquals("1850147", WeatherCache.tempDataCityKey)
        assertEquals("Madrid", WeatherCache.currentCityName)
    }

    @Test
    fun injectedWeatherIsShownOnRefreshUi() {
        val now = System.currentTimeMillis() / 1000
        // Types 1, 3 and 4 carry a current reading, a list of hours and a list of days. The
        // reading is dated now at -7.2 degrees, which the page shows as "-7".
        inject(1, reading("-7.2", "Injected fog", time = now))
        // Six hours from now, an hour apart, at 40 to 45 degrees, each with rainPop 0.5. Hour 4
        // therefore shows 44 and a rain chance of 50 percent.
        inject(3, (0 until 6).map { WeatherHourly(dataTime = "${now + it * 3600}", temp = "${40 + it}", rainPop = "0.5") })
        inject(4, (0 until 3).map { WeatherDaily(dataTime = "${now + it * 86400}", tempMax = "${10 + it}", tempMin = "-$it") })
        // The injected reading reaches Weather.instance at once, before any redraw.
        assertEquals("Injected fog", Weather.instance.weather.describe)
        // The screen keeps what it showed until RefreshUI redraws it
        assertNotEquals("-7", page.temperature.text.toString())

        broadcast("RefreshUI")
        assertEquals("-7", page.temperature.text.toString())
        assertEquals("Injected fog", page.temperatureName.text.toString())
        assertEquals(main.getString(R.string.temp_metric, "40"), page.hourlyTemperature0.text.toString())
        assertEquals(main.getString(R.string.temp_metric, "44"), page.hourlyTemperature4.text.toString())
        assertEquals(main.getString(R.string.string_percent, "50"), page.hourlyWeatherRain4.text.toString())
        // Index 2 is the day after tomorrow, with tempMax 10 + 2 = 12 and tempMin "-2".
        assertEquals(main.getString(R.string.temperature_range_metric, "12", "-2"), page.forecastAfterTomorrowTemp.text.toString())
    }

    @Test
    fun openIbuForcesTheCountryCodeOfVideoRequestsUntilCloseIbu() {
        // Builds a new request on each call, so the query reflects the state at that moment.
        fun itc() = MediaVideosFeedRequest("1").queryMap()["itc"]
        // The value before any broadcast, which CloseIBU must bring back.
        val sim = itc()
        assertNotEquals("62", sim)

        broadcast("OpenIBU")
        assertEquals("62", itc())
        broadcast("CloseIBU")
        assertEquals(sim, itc())
    }

    @Test
    fun windAboveFifteenPostsTheStormyNotification() {
        // With the other alerts switched off, wind is the only cause of a notification.
        SettingConfig.instance.apply { rainSnowReminder = false; extremeWeather = false; highTemp = false; lowTemp = false }
        // Mild details, so that no other notice replaces the wind one
        inject(2, WeatherDetails(ultraviolet = "1", visibility = "10000", aqLevel = 1, dataTime = "${System.currentTimeMillis() / 1000}"))
        // Clears whatever the first load posted, so posted() sees only what follows.
        main.getSystemService(NotificationManager::class.java).cancelAll()

        // 15.0 posts nothing and 15.1 posts the stormy notice, so the limit is strictly above 15.
        inject(1, reading("10", wind = 15.0))
        broadcast("RefreshUI")
        assertEquals(null, posted())

        inject(1, reading("10", wind = 15.1))
        broadcast("RefreshUI")
        assertEquals(main.getString(R.string.alert_stormy), posted())
    }

    @Test
    fun rainIsLookedForInEveryHourAfterTheFirstThree() {
        SettingConfig.instance.apply { notificationSwitch = false; extremeWeather = false; highTemp = false; lowTemp = false }
        main.getSystemService(NotificationManager::class.java).cancelAll()
        val now = System.currentTimeMillis() / 1000
        // Builds one hour per id, an hour apart starting now, each with that condition id and an
        // empty description.
        fun hours(vararg ids: Int) = ids.mapIndexed { i, id -> WeatherHourly(dataTime = "${now + i * 3600}", weather = WeatherCondition(id, "")) }

        // Three hours leave nothing after the third, so no notice is expected.
        inject(3, hours(800, 800, 800))
        broadcast("RefreshUI")
        assertEquals(null, posted())

        // The fifth hour, index 4, carries id 500, and that alone brings the rain notice.
        inject(3, hours(800, 800, 800, 800, 500))
        broadcast("RefreshUI")
        assertEquals(main.getString(R.string.alert_rain_24), posted())
    }

    @Test
    fun weekdaysAreTheCitysWhateverTheDevicesLocaleAndZone() {
        // The JVM defaults are saved because changing them affects every later test in the
        // process; the finally block puts them back even when an assertion fails.
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        // Weeks start on Monday in the UK; Auckland is 13 hours ahead of UTC in December
        Locale.setDefault(Locale.UK)
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"))
        try {
            // Noon of Saturday 12 December 2026 and the two days after, in a city on UTC
            (main.pages[0] as WeatherFragment).updateDailyUi((0 until 3).map { WeatherDaily(dataTime = "${1797076800 + it * 86400}") })
            // Indexes 1 and 2 of the list fill tomorrow and the day after. The names come out in
            // English and follow the days in the data, not the shifted device day.
            assertEquals("Sunday", page.forecastTomorrow.text.toString())
            assertEquals("Monday", page.forecastAfterTomorrow.text.toString())
        } finally {
            Locale.setDefault(locale)
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aClosedScreenLeavesNoReceiverBehind() {
        // Counts the application's receivers whose filter takes RefreshUI.
        fun receivers() = shadowOf(main.application).registeredReceivers
            .count { it.intentFilter.hasAction("com.weather.forecast.daily.tools.RefreshUI") }
        // One receiver while the screen runs, and none once it is destroyed.
        assertEquals(1, receivers())
        screen.pause().stop().destroy()
        assertEquals(0, receivers())
    }

    @Test
    fun metricReadingsShowInTheChosenUnits() {
        // Fahrenheit, miles per hour, a 24-hour clock and inches of rain, with the notification
        // switch off.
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
        (main.pages[0] as WeatherFragment).updateCurrentUi()

        with(page) {
            // 20 °C × 9/5 + 32 = 68, and the main temperature shows no unit sign.
            assertEquals("68", temperature.text.toString())
            // 25.2 °C gives 77.36, shown as 77, and -10 °C gives 14.
            assertEquals("77℉ / 14℉", temperatureRange.text.toString())
            // 10 m/s is about 22.37 mph, shown as 22.
            assertEquals("22 mph", windSpeed.text.toString())
            // 12.7 mm / 25.4 = 0.50 inches, shown with two decimals.
            assertEquals("0.50 in", rain.text.toString())
            // 18000 s is 05:00 UTC, and adding the 3600 s offset gives 06:00 in the city.
            assertEquals("Sunrise 06:00", sunRise.text.toString())
        }
    }
}
