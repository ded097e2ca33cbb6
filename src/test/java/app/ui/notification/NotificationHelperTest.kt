/*
 * Posts the alarm, weather, permanent and warning notifications through NotificationHelper and
 * reads each back from Robolectric's NotificationManager by its id. posted() also checks the
 * channel. text() inflates the notification's RemoteViews into a FrameLayout to read one TextView,
 * and opens() names the activity that its content PendingIntent starts. The city comes from the
 * stored "temp_data_cityName" and the weather from Weather.instance, so both are set before any
 * call.
 */
package app.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.activity.ExtremeActivity
import com.weather.forecast.daily.tools.activity.MainActivity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherCondition
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.report.qy.tools.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = context.getSystemService(NotificationManager::class.java)

    private fun posted(id: Int, channel: String): Notification =
        shadowOf(manager).getNotification(id).also { assertEquals(channel, it.channelId) }

    private fun Notification.text(id: Int) =
        contentView.apply(context, FrameLayout(context)).findViewById<TextView>(id).text.toString()

    private fun Notification.opens() = shadowOf(contentIntent).savedIntent.component!!.className

    @Test
    fun eachNotificationIsPostedOnItsChannelWithItsText() {
        // commit() writes at once, so the helper already reads Chicago.
        App.SharedPreferences.edit().putString("temp_data_cityName", "Chicago").commit()
        // Default settings, under which the range below is expected in the metric format.
        SettingConfig.instance = SettingConfig()
        Weather.instance = Weather(
            data = WeatherHourly.Data(temp = "21.4", tempMax = "25", tempMin = "15"),
            weather = WeatherCondition(800, "Clear sky"),
        )
        NotificationHelper.showAlarmNotification(context, "Wind Advisory", "Winds up to 20 m/s")
        NotificationHelper.showWeatherNotification(context, "Strong wind", R.drawable.ic_forecast_wind)
        NotificationHelper.showPermanentNotification(context)
        NotificationHelper.showWarningNotification(context, "Flood Watch")

        // Alarm, weather and warning share the "alarm" channel, while the permanent one uses
        // "boost_channel".
        val alarm = posted(10065, "alarm")
        assertEquals("Wind Advisory", alarm.text(R.id.title))
        assertEquals("Winds up to 20 m/s", alarm.text(R.id.content))
        // The alarm opens ExtremeActivity, and the other two checked here open MainActivity.
        assertEquals(ExtremeActivity::class.java.name, alarm.opens())
        val weather = posted(10066, "alarm")
        assertEquals("Strong wind", weather.text(R.id.content))
        assertEquals(MainActivity::class.java.name, weather.opens())
        val permanent = posted(95278, "boost_channel")
        assertEquals("Chicago", permanent.text(R.id.city))
        assertEquals("Clear sky", permanent.text(R.id.weather))
        // A temp of 21.4 shows as "21".
        assertEquals("21", permanent.text(R.id.temp))
        assertEquals(context.getString(R.string.temperature_range_metric, "25", "15"), permanent.text(R.id.temperature_range))
        assertEquals(MainActivity::class.java.name, permanent.opens())
        val warning = posted(10067, "alarm")
        assertEquals("Flood Watch", warning.text(R.id.title))
        assertEquals("Chicago", warning.text(R.id.city))
        // The alarm channel has high importance and the permanent channel low.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("alarm").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("boost_channel").importance)
    }
}
