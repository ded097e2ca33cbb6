/*
 * Sets up process-wide state when the application starts, but does the full setup only in the main
 * process. On every device unlock, a registered receiver picks a morning, afternoon or night card
 * from the hour of day and launches AlarmActivity full screen. When that card is not due, it falls
 * back to a weather alert driven by Weather.instance wind, UV and visibility. The method also
 * configures VideoSdk and sets the static context and preferences that BaseRequest reads, then
 * emits a remote request through VideoAPI. Both companion fields are lateinit, so reading them
 * before onCreate throws.
 */
package com.weather.forecast.daily.tools

import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Process
import app.util.AppUtils
import com.ixdazo.app.sdk.videosdk.network.VideoAPI
import com.weather.forecast.daily.tools.activity.AlarmActivity
import com.weather.forecast.daily.tools.activity.AlarmAlert2Activity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.ActivityMonitor
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.report.qy.tools.R
import executor.ExecutorHolder
import launcher.FullScreenNotifier
import app.ui.notification.NotificationHelper
import app.video.feed.RemoteResultCallback
import app.video.feed.VideoSdk
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class App : Application() {

    /**
     * 某个进程创建的时候会执行
     */
    override fun onCreate() {
        super.onCreate()
        // Instance and SharedPreferences are assigned before the process check, so they are set in
        // every process of the app, not only the main one.
        Instance = this
        App.SharedPreferences = getSharedPreferences("Weather", MODE_PRIVATE)
        com.blankj.utilcode.util.LogUtils.getConfig().setLogSwitch(false)
        "".toByteArray()
        val packageName = this.packageName
        // Finds the name of this process by matching Process.myPid() against the running
        // processes. If none matches, the name is "", which never equals the package name, so
        // initialization stops.
        val processName = (getSystemService("activity") as ActivityManager).let { am ->
            var procName: String? = null
            for (process in am.runningAppProcesses) {
                if (process.pid == Process.myPid()) {
                    procName = process.processName
                }
            }
            procName?.toString() ?: ""
        }
        // Only the main process continues with the initialization
        if (packageName != processName) {
            return
        }
        ExecutorHolder.init()
        ActivityMonitor.init(this)

        // Registered at runtime on the application context for ACTION_USER_PRESENT, so it fires
        // each time the user unlocks the device for as long as the process lives.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                // Locale.US keeps the digits of the "yyyyMMdd" stamp stable, so the per-period
                // flag keys change once per calendar day. This code only reads those flags. Once a
                // flag is true for today, that period falls through to showWeatherAlert.
                val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis())
                // HOUR_OF_DAY is 0–23. The three ranges cover every hour: 5–11 sends type 0, 12–17
                // sends type 1, and 18–23 or 0–4 sends type 2, so the else branch is never
                // reached. At hour 3, the night branch runs.
                val hour=calendar[Calendar.HOUR_OF_DAY]
                when {
                    hour in 5..11 -> {
                        // The card needs both conditions: not yet flagged for today and the
                        // matching SettingConfig tip enabled. If either fails, the weather alert
                        // check runs instead.
                        if (!App.SharedPreferences.getBoolean("weather_card_push_morning_$today", false)
                            && SettingConfig.instance.tipMorning
                        ) {
                            AppUtils.logEvent("Weather_notification_common_card_push", null)
                            val morningIntent =
                                Intent(
                                    this@App,
                                    AlarmActivity::class.java
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 0)
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from a non-Activity context.
                            FullScreenNotifier.launchFullScreenNotification(
                                this@App, morningIntent
                            )
                        } else {
                            showWeatherAlert()
                        }
                    }

                    hour in 12..17 -> {
                        if (!App.SharedPreferences.getBoolean("weather_card_push_afternoon_$today", false)
                            && SettingConfig.instance.tipAfternoon
                        ) {
                            AppUtils.logEvent("Weather_notification_common_card_push", null)
                            val middayIntent =
                                Intent(
                                    this@App,
                                    AlarmActivity::class.java
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 1)
                            FullScreenNotifier.launchFullScreenNotification(
                                this@App, middayIntent
                            )
                        } else {
                            showWeatherAlert()
                        }
                    }

                    hour in 18..23||hour in 0..4 -> {
                        if (!App.SharedPreferences.getBoolean("weather_card_push_night_$today", false)
                            && SettingConfig.instance.tipNight
                        ) {
                            AppUtils.logEvent("Weather_notification_common_card_push", null)
                            val eveningIntent =
                                Intent(
                                    this@App,
                                    AlarmActivity::class.java
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 2)
                            FullScreenNotifier.launchFullScreenNotification(
                                this@App, eveningIntent
                            )
                        } else {
                            showWeatherAlert()
                        }
                    }

                    else -> {
                    }
                }

            }
        }, IntentFilter(Intent.ACTION_USER_PRESENT))

        val appId = "YOUR_APP_ID"
        val config = VideoSdk.SdkSettings().apply {
            debug = true
            apiKey = "videohunt"
            this.appId = appId
        }
        // BaseRequest reads VideoSdk.appContext and VideoSdk.sharedPreferences, so both
        // must be set before any request is built.
        VideoSdk.appContext = this
        VideoSdk(this, config)
        // The VideoSDK preferences file is separate from the "Weather" file stored in the
        // companion.
        VideoSdk.sharedPreferences = getSharedPreferences("VideoSDK", MODE_PRIVATE)

        // Runs only after both static fields above are set, which BaseRequest construction depends
        // on.
        VideoAPI.remote().emit(RemoteResultCallback())
        // Any BaseRequest constructed after this line sends oc as "no_organic".
        VideoSdk.organic = false
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Thresholds are checked in a fixed priority: wind speed above 15, then UV index above 5, then
     * visibility below 3000. Only the first match produces an alert. Nothing is shown when
     * notificationSwitch is off or no threshold is crossed. With wind 10 and UV 7, the UV alert is
     * shown.
     */
    private fun showWeatherAlert() {
        if (SettingConfig.instance.notificationSwitch) {
            if (Weather.instance.wind.speed > 15) {
                // When AppUtils.isForeground() is true a plain notification is shown; otherwise
                // AlarmAlert2Activity opens full screen with type 2 for wind, 0 for UV and 1 for
                // visibility.
                if (AppUtils.isForeground()) {
                    NotificationHelper.showWeatherNotification(this,
                        getString(R.string.alert_stormy),R.drawable.ic_forecast_wind)
                } else {
                    AppUtils.logEvent("Weather_notification_weather_card_push", null)
                    FullScreenNotifier.launchFullScreenNotification(
                        this, Intent(this, AlarmAlert2Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 2)
                    )
                }
            } else if (Weather.instance.uvi.toDouble() > 5) {
                if (AppUtils.isForeground()) {
                    NotificationHelper.showWeatherNotification(this,
                        getString(R.string.alert_uv),R.drawable.ic_main_uv)
                } else {
                    AppUtils.logEvent("Weather_notification_weather_card_push", null)
                    FullScreenNotifier.launchFullScreenNotification(
                        this, Intent(this, AlarmAlert2Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 0)
                    )
                }
            } else if (Weather.instance.visibility < 3000) {
                if (AppUtils.isForeground()) {
                    NotificationHelper.showWeatherNotification(this,
                        getString(R.string.alert_visibility),R.drawable.ic_main_visibility)
                } else {
                    AppUtils.logEvent("Weather_notification_weather_card_push", null)
                    FullScreenNotifier.launchFullScreenNotification(
                        this, Intent(this, AlarmAlert2Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 1)
                    )
                }
            }
        }
    }

    /**
     * These fields hold process-wide references that are reachable as App.Instance and
     * App.SharedPreferences from anywhere in the app.
     */
    companion object {
        lateinit var Instance: App
        lateinit var SharedPreferences: SharedPreferences
    }
}
