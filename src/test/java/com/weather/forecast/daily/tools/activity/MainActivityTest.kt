/*
 * Drives MainActivity through the WeatherStandIn rule and checks what its weather page shows and
 * where it leads. The tests cover the located or stored city's weather, the open screen reached
 * from the permanent notification, the redraw after Settings returns 1234, the bottom tabs, the
 * drawer's About entry and the alert screens. Many expectations are rebuilt from Weather.instance
 * or from the lists the activity cached in shared preferences, so they follow whatever data the
 * server answers. waitFor polls until the asynchronous loads have reached the views, and static
 * state is reset before every test.
 */
package com.weather.forecast.daily.tools.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import app.weather.WeatherCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import app.util.AppUtils
import app.ui.fragment.WeatherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.WeatherStandIn
import stubs.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val standIn = WeatherStandIn()

    @Before
    fun start() {
        // Weather, SettingConfig and WeatherCache hold static values, so a city or alert left by
        // an earlier test would otherwise change what the page shows.
        Weather.instance = Weather()
        SettingConfig.instance = SettingConfig()
        WeatherCache.currentCityName = ""
        WeatherCache.alertEvent = ""
        WeatherCache.alertDescribe = ""
        WeatherCache.alertOriginName = ""
    }

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Binding of the first of MainActivity's pages, the weather page.
     */
    private val MainActivity.page get() = (pages[0] as WeatherFragment).binding

    /**
     * Reads a list stored under "<city>_weather_<kind>_cache", for example
     * "Madrid_weather_hourly_cache"; the default "[]" gives Gson an empty list when nothing was
     * stored.
     */
    private fun cached(city: String, kind: String) = App.SharedPreferences.getString("${city}_weather_${kind}_cache", "[]")

    @Test
    fun firstStartFindsTheCityAndShowsItsWeatherFromTheStandIn() {
        val main = launch()
        // The located city's current weather, its hours and its days are shown
        with(main.page) { waitFor { Weather.instance.city == "Madrid" && hourlyTemperature4.text != "--" && forecastTodayTemp.text != "--" } }

        // 127.0.0.1 is Madrid in the stand-in's table; the located city is stored for later starts
        assertEquals("Madrid", main.page.city.text.toString())
        assertEquals("Madrid", WeatherCache.tempDataCity)
        assertEquals("Madrid", WeatherCache.currentCityName)
        val weather = Weather.instance
        assertEquals("Madrid", weather.city)
        // With the default config, the page and the drawer header both show celsiusText of the
        // same temp().
        assertEquals(AppUtils.celsiusText(weather.temp()), main.page.temperature.text.toString())
        assertEquals("℃", main.page.unit.text.toString())
        assertEquals(weather.weather.describe, main.page.temperatureName.text.toString())
        assertEquals(AppUtils.celsiusText(weather.temp()), main.binding.headerTemperature.text.toString())

        // The five-hour strip is five consecutive hours of the stand-in's forecast, starting with "Now"
        val hourly: List<WeatherHourly> = Gson().fromJson(cached("Madrid", "hourly"),
            TypeToken.getParameterized(List::class.java, WeatherHourly::class.java).type)
        val strip = with(main.page) { listOf(hourlyTemperature0, hourlyTemperature1, hourlyTemperature2, hourlyTemperature3, hourlyTemperature4) }
            .map { it.text.toString() }
        // The first hour shown depends on the clock, so any five consecutive cached hours may
        // match; for example, 24 cached hours give 20 windows to try.
        assertTrue(hourly.windowed(5).any { run -> run.map { main.getString(R.string.temp_metric, AppUtils.celsius(it.temp).toString()) } == strip })
        assertEquals(main.getString(R.string.Now), main.page.hourlyTime0.text.toString())

        val daily: List<WeatherDaily> = Gson().fromJson(cached("Madrid", "daily"),
            TypeToken.getParameterized(List::class.java, WeatherDaily::class.java).type)
        assertEquals(main.getString(R.string.Today), main.page.forecastToday.text.toString())
        // Index 0 is today and index 1 tomorrow, so index 2 feeds the after-tomorrow row as a
        // Celsius maximum and minimum.
        with(daily[2]) {
            assertEquals(main.getString(R.string.temperature_range_metric, AppUtils.celsius(tempMax).toString(), AppUtils.celsius(tempMin).toString()),
                main.page.forecastAfterTomorrowTemp.text.toString())
        }
    }

    @Test
    fun aStoredCityIsLoadedAgain() {
        // With temp_data entries present, the activity loads this stored city and does not locate
        // one.
        App.SharedPreferences.edit()
            .putString("temp_data_city", "Paris").putString("temp_data_cityName", "Paris")
            .putString("temp_data_regionName", "Île-de-France").putString("temp_data_countryCode", "FR")
            .putString("temp_data_language", "fr").putString("temp_data_cityKey", "2988507")
            .putString("temp_data_coordinate", """{"lat":"48.8534","lon":"2.3488"}""").commit()
        val main = launch()
        waitFor { Weather.instance.city == "Paris" && main.page.temperature.text != "--" }

        // The label joins the city name and region with a comma and a space.
        assertEquals("Paris, Île-de-France", main.page.city.text.toString())
        assertEquals(AppUtils.celsiusText(Weather.instance.temp()), main.page.temperature.text.toString())
        // A stored city leaves currentCityName empty, unlike the located city in the first test.
        assertEquals("", WeatherCache.currentCityName)
    }

    @Test
    fun aNotificationTapReachesTheOpenMainScreen() {
        // The controller is kept so that a new intent can be delivered to this same instance.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        waitFor { Weather.instance.city == "Madrid" }
        // Reads the intent inside the PendingIntent of the notification posted under id 95278.
        val tap = shadowOf(shadowOf(main.getSystemService(NotificationManager::class.java))
            .getNotification(95278).contentIntent).savedIntent

        // The main screen is single in its task, so the system gives the tap to the open one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.packageManager.getActivityInfo(tap.component!!, 0).launchMode)
        // Counting the Analytics entries first lets the check below see only those the tap adds.
        val logged = ShadowLog.getLogsForTag("Analytics").size
        // newIntent delivers the tap through onNewIntent, as the system does for a single-task
        // activity that is already open.
        screen.newIntent(tap)
        assertEquals(listOf("Weather_notification_permanent_click"), ShadowLog.getLogsForTag("Analytics").drop(logged).map { it.msg })

        main.page.search.performClick()
        // The extras give the city, region, country and coordinates in the form SearchActivity
        // returns them, with its result code 1234.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 1234, Intent()
            .putExtra("city", "Paris").putExtra("cityName", "Paris").putExtra("state", "Île-de-France")
            .putExtra("country", "FR").putExtra("lat", "48.8534").putExtra("lon", "2.3488"))
        waitFor { Weather.instance.city == "Paris" }
        assertEquals("Paris, Île-de-France", main.page.city.text.toString())
        assertEquals(AppUtils.celsiusText(Weather.instance.temp()), main.page.temperature.text.toString())
    }

    @Test
    fun comingBackFromSettingsWith1234RedrawsInTheNewUnits() {
        val main = launch()
        // Every part of the first load is shown, so that each is redrawn in the new units
        with(main.page) {
            waitFor { Weather.instance.city == "Madrid" && listOf(feelsLike, hourlyTemperature0, forecastTodayTemp).none { it.text == "--" } }
        }
        // Opens Settings, checks that SettingActivity was started for a result, and hands back the
        // given code with no data.
        fun settings(result: Int) {
            main.binding.settings.performClick()
            val settings = shadowOf(main).nextStartedActivityForResult
            assertEquals(SettingActivity::class.java.name, settings.intent.component!!.className)
            shadowOf(main).receiveResult(settings.intent, result, null)
        }

        // The unit changes before both returns, so only the result code decides whether the page
        // redraws.
        SettingConfig.instance.temperatureUnit = Units.Temperature.Imperial
        // Leaving Settings without a change keeps the screen as it was
        settings(Activity.RESULT_CANCELED)
        assertEquals("℃", main.page.unit.text.toString())

        settings(1234)
        // Running the main looper's pending tasks lets a posted redraw finish before the unit
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("℉", main.page.unit.text.toString())
        assertEquals(AppUtils.fahrenheitText(Weather.instance.temp()), main.page.temperature.text.toString())
        assertEquals("℉", main.binding.headerUnit.text.toString())
        assertTrue(main.page.hourlyTemperature0.text.endsWith("℉"))
        assertTrue(main.page.forecastTodayTemp.text.endsWith("℉"))
        assertTrue(main.page.feelsLike.text.endsWith("℉"))
    }

    @Test
    fun theTabsSwitchPages() {
        val main = launch()
        val nav = main.binding.nav
        // Pager item 1 is the video tab and item 0 the weather tab; the active label takes its
        // tab's colour, and the other label goes back to nav_default.
        nav.videoTab.performClick()
        assertEquals(1, nav.viewPager.currentItem)
        assertEquals(ContextCompat.getColor(main, R.color.nav_video_active), nav.videoLabel.currentTextColor)
        assertEquals(ContextCompat.getColor(main, R.color.nav_default), nav.weatherLabel.currentTextColor)

        nav.weatherTab.performClick()
        assertEquals(0, nav.viewPager.currentItem)
        assertEquals(ContextCompat.getColor(main, R.color.nav_weather_active), nav.weatherLabel.currentTextColor)
        assertEquals(ContextCompat.getColor(main, R.color.nav_default), nav.videoLabel.currentTextColor)
    }

    @Test
    fun theDrawerOpensAndItsAboutEntryOpensAbout() {
        val main = launch()
        main.page.drawer.performClick()
        // The drawer slides in frame by frame; with no drawing here the test runs the frames
        repeat(30) {
            // Thirty steps of 20 ms advance the clock by 600 ms, and each computeScroll moves the
            // drawer by one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            main.binding.drawerLayout.computeScroll()
        }
        assertTrue(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        main.binding.about.performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Picking About closes the drawer immediately, with no frames run.
        assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun theCitysAlertOpensTheAlertAndMoreShowsItInFull() {
        // Reykjavik is under a standing wind alert at the stand-in.
        App.SharedPreferences.edit()
            .putString("temp_data_city", "Reykjavik").putString("temp_data_cityName", "Reykjavik")
            .putString("temp_data_countryCode", "IS").putString("temp_data_language", "en")
            .putString("temp_data_cityKey", "3413829")
            .putString("temp_data_coordinate", """{"lat":"64.1355","lon":"-21.8954"}""").commit()
        val main = launch()
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so also keeps the first one that
        // appears; the alert opens without any tap.
        waitFor { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(AlarmAlertActivity::class.java.name, opened!!.component!!.className)

        // Building the alert from that intent gives it the extras MainActivity sent.
        val alert = Robolectric.buildActivity(AlarmAlertActivity::class.java, opened).setup().get()
        assertEquals("Wind Advisory", alert.binding.event.text.toString())
        // The issuer's name is shown inside the extreme_origin string.
        assertEquals(alert.getString(R.string.extreme_origin, "Iceland Meteorological Service"), alert.binding.origin.text.toString())
        assertTrue(alert.binding.describe.text.startsWith("Winds up to "))

        // More finishes the alert and starts ExtremeActivity with the same event, city and
        // description.
        alert.binding.more.performClick()
        val more = shadowOf(alert).nextStartedActivity
        assertTrue(alert.isFinishing)
        val extreme = Robolectric.buildActivity(ExtremeActivity::class.java, more).setup().get()
        assertEquals("Wind Advisory", extreme.findViewById<TextView>(R.id.event).text.toString())
        assertEquals("Reykjavik", extreme.findViewById<TextView>(R.id.city).text.toString())
        assertEquals(alert.binding.describe.text.toString(), extreme.findViewById<TextView>(R.id.describe).text.toString())
    }
}
