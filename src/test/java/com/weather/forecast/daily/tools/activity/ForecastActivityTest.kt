/*
 * Tests the hourly and daily forecast screens against lists fetched through the WeatherStandIn
 * rule and written as JSON into the app's shared preferences, from which the screens build their
 * columns. A @Before hook fixes Fahrenheit, km/h and 24-hour time along with the city id. Each
 * expected label is recomputed from the response fields and compared column by column with the
 * laid-out RecyclerView children. Another test checks that the weather page's cards hand the same
 * cached JSON to each screen, and a last one opens both screens with nothing cached.
 */
package com.weather.forecast.daily.tools.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ResultCallback
import app.ui.fragment.WeatherFragment
import com.google.gson.Gson
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.request.DailyForecastRequest
import com.weather.forecast.daily.tools.api.request.HourlyForecastRequest
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.forecast.daily.tools.view.TempPolylineNode
import com.weather.report.qy.tools.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.RequestExecutor
import stubs.WeatherStandIn
import stubs.waitFor
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class ForecastActivityTest {
    @get:Rule
    val standIn = WeatherStandIn()
    private val tokyo = """{"lat":"35.6895","lon":"139.6917"}"""

    @Before
    fun start() {
        // Fahrenheit and km/h force every expectation below to convert from the response values,
        // and Hour24 makes times read as HH:mm.
        SettingConfig.instance = SettingConfig(Units.Temperature.Imperial, Units.WindSpeed.KilometerPerHour, time = Units.Time.Hour24)
        // This id matches the "1850147_" prefix that cache() writes under, so the two must change
        // together.
        App.SharedPreferences.edit().putString("city_id", "1850147").commit()
    }

    @After
    fun stop() {
        // SettingConfig.instance is shared by all tests in the process, so the imperial setup is
        // undone here.
        SettingConfig.instance = SettingConfig()
    }

    /** Fetches a list from the stand-in and caches it under the city's key, as the weather page does. */
    private fun <T> cache(key: String, send: (ResultCallback) -> Unit): List<T> {
        // Stays null until a callback runs; onError stores the exception, which then fails the
        // final cast instead of the wait.
        var result: Any? = null
        send(object : ResultCallback {
            override fun onSuccess(data: Any) { result = data }
            override fun onError(exc: Exception) { result = exc }
        })
        waitFor { result != null }
        // Gson serialises the parsed list again, so the stored text holds the response objects
        // under "1850147_" plus the given suffix.
        App.SharedPreferences.edit().putString("1850147_$key", Gson().toJson(result)).commit()
        @Suppress("UNCHECKED_CAST")
        return result as List<T>
    }

    private fun columns(activity: Activity): List<View> {
        // childCount counts only the item views the RecyclerView has laid out, so this returns the
        // visible columns in order and the tests index the fetched list by column position.
        val list = activity.findViewById<RecyclerView>(R.id.forecastList)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Where the node's point is drawn, from the top of the node. */
    private fun pointY(node: TempPolylineNode): Float {
        var y = Float.NaN
        // A Canvas over a bitmap the node's size lets onDraw run off screen; the node must already
        // be laid out, because createBitmap rejects a zero width or height.
        node.onDraw(object : Canvas(Bitmap.createBitmap(node.width, node.height, Bitmap.Config.ARGB_8888)) {
            // Keeps the centre y of the last circle drawn; if none is drawn, NaN stays and the
            // assertion fails.
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
                y = cy
            }
        })
        return y
    }

    /**
     * Example: "20.4" gives 20.4 × 9 / 5 + 32 = 68.72, rounded to 69.
     */
    private fun fahrenheit(celsius: String) = (celsius.toDouble() * 9 / 5 + 32).roundToInt()

    /**
     * Adds the city's offset in seconds to the epoch seconds and formats in UTC, giving the city's
     * wall time; data "0" with offset 3600 gives "01:00".
     */
    private fun cityTime(pattern: String, data: String, offset: Long) =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format((data.toLong() + offset) * 1000L)

    @Test
    fun hourlyScreenListsTheCachedHoursInTheChosenUnits() {
        val hourly = cache<WeatherHourly>("weather_hourly_cache") {
            RequestExecutor(HourlyForecastRequest("1850147", tokyo, "en")).execute(it)
        }
        val columns = columns(Robolectric.buildActivity(HourlyForecastActivity::class.java).setup().get())
        // Without this guard, a screen with no columns would pass, because forEachIndexed checks
        // nothing on an empty list.
        assertTrue(columns.size >= 3)
        columns.forEachIndexed { i, column ->
            val hour = hourly[i]
            assertEquals(cityTime("HH:mm", hour.dataTime, hour.timezoneOffset), column.text(R.id.forecastTime))
            val node = column.findViewById<TempPolylineNode>(R.id.forecastTemp)
            assertEquals(fahrenheit(hour.temp), node.temp)
            assertEquals("℉", node.unit)
            // getOrNull makes the expected neighbour value null for the last fetched hour.
            assertEquals(hourly.getOrNull(i + 1)?.let { fahrenheit(it.temp) }, node.rightValue)
            // The node's height spans minTemp at the bottom to maxTemp at the top
            assertEquals((node.maxTemp - node.temp) * node.height.toFloat() / (node.maxTemp - node.minTemp), pointY(node), 0.01f)
            // The speed is multiplied by 3.6 and rounded, so 4.2 is expected as "15 km/h".
            assertEquals("${hour.wind.direction} ${(hour.wind.speed * 3.6).roundToInt()} km/h", column.text(R.id.forecastWind))
            // The probability is scaled by 100 and truncated rather than rounded, so "0.357" is
            // expected as "35%".
            assertEquals("${(hour.rainPop.toDouble() * 100).toInt()}%", column.text(R.id.forecastRain))
        }
    }

    @Test
    fun dailyScreenListsTheCachedDaysInTheChosenUnits() {
        val daily = cache<WeatherDaily>("weather_daily_cache") {
            RequestExecutor(DailyForecastRequest("1850147", tokyo, "en")).execute(it)
        }
        val columns = columns(Robolectric.buildActivity(DailyForecastActivity::class.java).setup().get())
        assertTrue(columns.size >= 3)
        columns.forEachIndexed { i, column ->
            val day = daily[i]
            assertEquals(cityTime("MM/dd", day.dataTime, day.timezoneOffset), column.text(R.id.forecastDate))
            // Each day column holds two temperature nodes, one for the maximum and one for the
            // minimum, both compared in Fahrenheit.
            assertEquals(fahrenheit(day.tempMax), column.findViewById<TempPolylineNode>(R.id.forecastMax).temp)
            assertEquals(fahrenheit(day.tempMin), column.findViewById<TempPolylineNode>(R.id.forecastMin).temp)
            assertEquals("${day.wind.direction} ${(day.wind.speed * 3.6).roundToInt()} km/h", column.text(R.id.forecastWind))
        }
    }

    @Test
    fun theWeatherPageCardsOpenTheScreensWithTheCachedLists() {
        val hours = cache<WeatherHourly>("weather_hourly_cache") {
            RequestExecutor(HourlyForecastRequest("1850147", tokyo, "en")).execute(it)
        }
        // These entries give MainActivity its current city; city and key 1850147 match the prefix
        // under which the hourly list was cached.
        App.SharedPreferences.edit().putString("temp_data_city", "1850147").putString("temp_data_cityName", "Tokyo")
            .putString("temp_data_coordinate", tokyo).putString("temp_data_cityKey", "1850147")
            .putString("temp_data_language", "en").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = main.pages[0] as WeatherFragment
        page.binding.hourly.performClick()
        val hourly = shadowOf(main).nextStartedActivity
        assertEquals(HourlyForecastActivity::class.java.name, hourly.component!!.className)
        // The "data" extra is compared both as a parsed item count and as the exact cached text.
        assertEquals(hours.size, Gson().fromJson(hourly.getStringExtra("data"), Array<WeatherHourly>::class.java).size)
        assertEquals(App.SharedPreferences.getString("1850147_weather_hourly_cache", "[]"), hourly.getStringExtra("data"))
        page.binding.daily.performClick()
        val daily = shadowOf(main).nextStartedActivity
        assertEquals(DailyForecastActivity::class.java.name, daily.component!!.className)
        // Only the hourly list was cached in this test, so the daily extra must equal whatever the
        // preferences hold, or "[]" when the key is absent.
        assertEquals(App.SharedPreferences.getString("1850147_weather_daily_cache", "[]"), daily.getStringExtra("data"))
    }

    @Test
    fun anEmptyCacheOpensEmptyLists() {
        // Nothing is cached in this test, so both screens must lay out no columns.
        assertTrue(columns(Robolectric.buildActivity(HourlyForecastActivity::class.java).setup().get()).isEmpty())
        assertTrue(columns(Robolectric.buildActivity(DailyForecastActivity::class.java).setup().get()).isEmpty())
    }
}
