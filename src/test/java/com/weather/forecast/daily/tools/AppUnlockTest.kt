/*
 * Tests what the app does when the device is unlocked, by broadcasting ACTION_USER_PRESENT to the
 * test's App. Before each test the default zone is set so that the local hour is 8, Reykjavik is
 * stored as the city, and ActivityMonitor is reset to this App; afterwards the zone is put back.
 * unlock() returns the full-screen intent of the notification with
 * FullScreenNotifier.NOTIFICATION_ID. The tests then build the activity that intent names and
 * check the card's texts.
 */
package com.weather.forecast.daily.tools

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.weather.forecast.daily.tools.activity.AboutActivity
import com.weather.forecast.daily.tools.activity.AlarmActivity
import com.weather.forecast.daily.tools.activity.AlarmAlert2Activity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.Wind
import com.weather.forecast.daily.tools.manager.ActivityMonitor
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.report.qy.tools.R
import launcher.FullScreenNotifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppUnlockTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val zone = TimeZone.getDefault()

    @Before
    fun morning() {
        // The receiver takes the hour from Calendar.getInstance(): pick the zone where it is 8 now.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // At 23 UTC, for example, (8 - 23 + 24) % 24 = 9 gives GMT+09:00, where it is 8; at 3 UTC
        // the offset is 5.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+%02d:00".format((8 - utcHour + 24) % 24)))
        // commit() writes at once, so the card reads Reykjavik.
        App.SharedPreferences.edit().putString("temp_data_cityName", "Reykjavik").commit()
        // Each test has an App of its own, while ActivityMonitor keeps the one it first started
        // with: it starts with this one, as in a new process.
        ActivityMonitor::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ActivityMonitor.init(app)
    }

    @After
    fun restore() = TimeZone.setDefault(zone)

    /** Unlocks the device and returns the intent of the full-screen notification it posted, if any. */
    private fun unlock(): Intent? {
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        // Receivers run on the main looper, and idling it delivers the broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(FullScreenNotifier.NOTIFICATION_ID) ?: return null
        // savedIntent is the Intent that the PendingIntent wraps.
        return shadowOf(notification.fullScreenIntent).savedIntent
    }

    @Test
    fun morningUnlockOpensTheMorningCardOnceADay() {
        SettingConfig.instance = SettingConfig(tipMorning = true)
        // Calm wind, low UV and long visibility raise no alert beside the morning card.
        Weather.instance = Weather(wind = Wind(speed = 3.0), uvi = "1", visibility = 10000)

        val intent = unlock()!!
        assertEquals(AlarmActivity::class.java.name, intent.component!!.className)
        // The morning card is sent with type 0.
        assertEquals(0, intent.getIntExtra("type", -1))
        val card = Robolectric.buildActivity(AlarmActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.alarm_title_morning), card.binding.title.text.toString())
        assertEquals("Reykjavik", card.binding.city.text.toString())
        // Shown once: the next unlock this morning opens no card (and calm weather no alert).
        assertNull(unlock())
    }

    @Test
    fun strongWindNotifiesWhileAScreenIsResumedAndOpensTheWindCardOtherwise() {
        SettingConfig.instance = SettingConfig(tipMorning = false)
        Weather.instance = Weather(wind = Wind(speed = 20.0), uvi = "1", visibility = 10000)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

        // In the foreground a plain notification stands for the card.
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // A resumed AboutActivity counts as a screen in front, so no full-screen notification is
        // posted.
        assertNull(unlock())
        // Instead, notification 10066 carries the stormy text.
        assertEquals(app.getString(R.string.alert_stormy),
            manager.getNotification(10066).contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.content).text.toString())

        // With the screen paused nothing is resumed, so the next unlock opens the wind card.
        screen.pause()
        val intent = unlock()!!
        assertEquals(AlarmAlert2Activity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("type", -1))
        val card = Robolectric.buildActivity(AlarmAlert2Activity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.alert_stormy), card.binding.title.text.toString())
        // The value shows the wind speed in m/s with one decimal, "20.0".
        assertEquals(app.getString(R.string.wind_speed_m_per_s, "20.0"), card.binding.value.text.toString())
    }
}
