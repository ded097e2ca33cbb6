/*
 * Builds and posts the app's notifications from custom RemoteViews layouts: an alarm that opens
 * ExtremeActivity, plus a weather push, a warning and a permanent ongoing notification that open
 * MainActivity. The alarm, weather and warning notifications share the high-importance "alarm"
 * channel, and each posts under its own fixed id (10065, 10066, 10067), so a new post replaces the
 * last one of the same kind. The permanent notification uses a low-importance "boost_channel" with
 * id 95278 and reads its data from the Weather, WeatherCache and SettingConfig singletons at call
 * time. Every tap intent carries "from"="scene" plus a "src" value that names the kind of
 * notification.
 */
package app.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.util.AppUtils
import app.util.CommonUtils
import app.weather.WeatherCache
import com.weather.forecast.daily.tools.activity.ExtremeActivity
import com.weather.forecast.daily.tools.activity.MainActivity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import java.text.SimpleDateFormat
import java.util.Locale

object NotificationHelper {

    /**
     * Serves as the channel id, the channel name and the content title of the three alerting
     * notifications.
     */
    private const val channelId = "alarm"

    /**
     * Shows an alarm with the given title and content; a tap opens ExtremeActivity and dismisses
     * the notification.
     */
    fun showAlarmNotification(context: Context, title: String, content: String) {
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_alarm_notification)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.content, content)

        val intent = Intent(context, ExtremeActivity::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("from", "scene")
        intent.putExtra("src", "alarm")

        // Request code 0 is also used by the weather push, but the different target activity keeps
        // the two PendingIntents apart; FLAG_UPDATE_CURRENT puts the latest extras into a matching
        // one that already exists.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.icon_notification_small)
            setContent(remoteViews)
            // DEFAULT_ALL asks for the default sound, vibration and lights.
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }
        // Channels exist only from API 26, and posting again with the same channel id reuses the
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        builder.setChannelId(channelId)
        builder.setContentTitle(channelId)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // Fixed id 10065, so a new alarm replaces the one already shown instead of stacking.
        manager.notify(10065, builder.build())
    }


    /**
     * text is the text shown, and icon is a drawable resource for the icon view.
     */
    fun showWeatherNotification(context: Context, text: String, icon: Int) {
        // The analytics event is logged first, before the views or the intent are built.
        AppUtils.logEvent("Weather_notification_weather_push", null)

        val remoteViews = RemoteViews(context.packageName, R.layout.layout_alert_notification)
        remoteViews.setTextViewText(R.id.content, text)
        // icon is applied as an image resource id from this app's package.
        remoteViews.setImageViewResource(R.id.icon, icon)

        val intent = Intent(context, MainActivity::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("from", "scene")
        intent.putExtra("src", "weather")

        // Intent matching ignores extras: the warning's request code 10067 keeps its PendingIntent
        // apart from this one, so each keeps its own "src".
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.icon_notification_small)
            setContent(remoteViews)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        builder.setChannelId(channelId)
        builder.setContentTitle(channelId)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // Id 10066 keeps a single weather push on screen, separate from alarms and warnings.
        manager.notify(10066, builder.build())
    }


    /**
     * Builds the ongoing notification from the current cached weather; calling it again with the
     * same id 95278 refreshes the shown notification in place.
     */
    fun showPermanentNotification(context: Context) {
        AppUtils.logEvent("Weather_notification_permanent_push", null)

        val layout = RemoteViews(context.packageName, R.layout.layout_notification)
        // The icon depends on both the weather condition id and the current day period.
        layout.setImageViewResource(
            R.id.weather_icon,
            CommonUtils.getWeatherIconRes(Weather.instance.weather.id, CommonUtils.getDayPeriod())
        )
        layout.setTextViewText(R.id.city, WeatherCache.instance.tempDataCityName)
        layout.setTextViewText(R.id.weather, Weather.instance.weather.describe)
        // The temperature text follows the unit setting; any unit other than Metric or Imperial
        // shows "-".
        layout.setTextViewText(
            R.id.temp, when (SettingConfig.instance.temperatureUnit) {
                Units.Temperature.Metric -> AppUtils.celsiusText(Weather.instance.temp())
                Units.Temperature.Imperial -> AppUtils.fahrenheitText(Weather.instance.temp())
                else -> "-"
            }
        )
        // The unit symbol falls back to Celsius for other unit values, even though the temperature
        // text shows "-" in that case.
        layout.setTextViewText(
            R.id.unit, when (SettingConfig.instance.temperatureUnit) {
                Units.Temperature.Metric -> "℃"
                Units.Temperature.Imperial -> "℉"
                else -> "℃"
            }
        )
        // If either the max or the min is an empty string, the range shows the not-applicable
        // text; otherwise the max is passed first and the min second, both converted to the chosen
        // unit.
        layout.setTextViewText(
            R.id.temperature_range,
            if (Weather.instance.data.tempMax.isEmpty() || Weather.instance.data.tempMin.isEmpty()) {
                context.getString(R.string.NotApplicable)
            } else {
                when (SettingConfig.instance.temperatureUnit) {
                    Units.Temperature.Metric -> {
                        context.getString(
                            R.string.temperature_range_metric,
                            "${AppUtils.celsius(Weather.instance.data.tempMax)}",
                            "${AppUtils.celsius(Weather.instance.data.tempMin)}"
                        )
                    }
                    Units.Temperature.Imperial -> {
                        context.getString(
                            R.string.temperature_range_imperial,
                            "${AppUtils.fahrenheit(Weather.instance.data.tempMax)}",
                            "${AppUtils.fahrenheit(Weather.instance.data.tempMin)}"
                        )
                    }
                    else -> "--"
                }
            }
        )
        // The pattern is month/day followed by the user's time pattern from settings, applied to
        // the current moment in the default locale.
        layout.setTextViewText(
            R.id.time,
            SimpleDateFormat(
                "MM/dd " + SettingConfig.instance.time.value,
                Locale.getDefault()
            ).format(System.currentTimeMillis())
        )


        val intent = Intent(context, MainActivity::class.java)
            .apply {
                // The action and request code 95278 keep this PendingIntent apart from the
                // ones used by the other notifications.
                action = "${context.packageName}.NOTIFICATION"
                putExtra("from", "scene")
                putExtra("src", "permanent")
            }
        // FLAG_IMMUTABLE sets the mutability that newer Android versions require for every
        // PendingIntent.
        val pending = PendingIntent.getActivity(
            context,
            95278,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This notification uses its own channel rather than channelId, so the settings of the
        // "alarm" channel do not apply to it.
        val builder = NotificationCompat.Builder(context, "boost_channel").apply {
            setSmallIcon(R.drawable.icon_notification_small)
            setContent(layout)
            setContentIntent(pending)
            // Ongoing and not auto-cancelled, so a tap opens the app while the notification stays
            // shown.
            setAutoCancel(false)
            setOngoing(true)
            // Low importance keeps the channel quiet; it is created inside the builder block,
            // before build() and notify.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "boost_channel",
                        "permanent",
                        NotificationManager.IMPORTANCE_LOW
                    )
                )
            }
            setChannelId("boost_channel")
            setContentTitle("permanent")
            // PRIORITY_MAX only takes effect below API 26, where channels do not decide
            // importance.
            setPriority(NotificationCompat.PRIORITY_MAX)
        }

        // The id equals the PendingIntent request code; reusing it updates this notification
        // rather than adding another.
        notificationManager.notify(95278, builder.build())

    }


    /**
     * The warning shows the title, the cached city name and the current time in the user's time
     * pattern; a tap opens MainActivity with src "alarm".
     */
    fun showWarningNotification(context: Context, title: String) {
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_alarm_notification_warning)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.city, WeatherCache.instance.tempDataCityName)
        remoteViews.setTextViewText(
            R.id.time,
            SimpleDateFormat(
                SettingConfig.instance.time.value,
                Locale.getDefault()
            ).format(System.currentTimeMillis())
        )

        val intent = Intent(context, MainActivity::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("from", "scene")
        intent.putExtra("src", "alarm")

        // This tap targets MainActivity, unlike the alarm notification, which sends the same src
        // value "alarm" to ExtremeActivity.
        val pendingIntent = PendingIntent.getActivity(context, 10067, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.icon_notification_small)
            setContent(remoteViews)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        builder.setChannelId(channelId)
        builder.setContentTitle(channelId)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // Id 10067 matches the request code, so a new warning replaces the previous one.
        manager.notify(10067, builder.build())
    }
}
