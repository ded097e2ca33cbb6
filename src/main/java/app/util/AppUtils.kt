package app.util

import android.content.res.Resources
import android.util.Log
import com.weather.forecast.daily.tools.manager.ActivityMonitor
import java.io.File
import kotlin.math.roundToInt

/**
 * The app's own helper: analytics events, dp to px,
 * and the unit conversions and formats of readings that the service sends in metric units.
 */
object AppUtils {
    /** Logs an analytics event with its parameters; there is no analytics service here. */
    @JvmStatic
    fun logEvent(name: String, params: Map<String, String>?) {
        Log.i("Analytics", if (params.isNullOrEmpty()) name else "$name $params")
    }

    /** dp to px. */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** Half of the 4dp base line, where the sun's filled area ends. */
    @JvmStatic
    fun halfBaseLine(): Float = dpToPx(2)

    /** Deletes a directory tree. */
    @JvmStatic
    fun deleteDir(file: File): Boolean = file.deleteRecursively()

    /**
     * True while the app is in the foreground, one of its screens resumed (ActivityMonitor, which
     * App starts): a plain notification then stands for a full-screen card.
     */
    @JvmStatic
    fun isForeground(): Boolean = !ActivityMonitor.getInstance().isBackGround

    private fun number(value: String): Double = value.toDoubleOrNull() ?: 0.0

    /** °C reading, rounded. */
    @JvmStatic
    fun celsius(celsius: String): Int = number(celsius).roundToInt()

    /** °C reading in °F, rounded. */
    @JvmStatic
    fun fahrenheit(celsius: String): Int = (number(celsius) * 9 / 5 + 32).roundToInt()

    /** Current temperature text in °C. */
    @JvmStatic
    fun celsiusText(celsius: String): String = celsius(celsius).toString()

    /** Current temperature text in °F. */
    @JvmStatic
    fun fahrenheitText(celsius: String): String = fahrenheit(celsius).toString()

    /** m/s in km/h, rounded. */
    @JvmStatic
    fun kmPerHour(meterPerSecond: Double): Int = (meterPerSecond * 3.6).roundToInt()

    /** m/s in mph, rounded. */
    @JvmStatic
    fun milesPerHour(meterPerSecond: Double): Int = (meterPerSecond * 2.236936).roundToInt()

    /** Visibility in metres as km, one decimal. */
    @JvmStatic
    fun kilometers(meters: String): Double = (number(meters) / 100).roundToInt() / 10.0

    /** Visibility in metres as miles, one decimal. */
    @JvmStatic
    fun miles(meters: String): Double = (number(meters) / 160.9344).roundToInt() / 10.0

    /** Pressure in hPa, rounded. */
    @JvmStatic
    fun hectopascals(hPa: String): Int = number(hPa).roundToInt()
}
