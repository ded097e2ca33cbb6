package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.response.Wind
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.forecast.daily.tools.view.TempPolylineNode
import com.weather.report.qy.tools.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The hours of the city's forecast side by side: time, icon, temperature on a polyline, rain
 * probability and wind. The list comes in "data" or, without it, from the city's cache.
 */
class HourlyForecastActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForecast(R.string.forecast_hourly_title, "hourly", WeatherHourly::class.java, ::HourlyAdapter)
    }

    inner class HourlyAdapter(private val hourly: List<WeatherHourly>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val temps = hourly.map { temperature(it.temp) }

        override fun getItemCount() = hourly.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(R.layout.forecast_hourly_item, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = hourly[position]
            val view = holder.itemView
            // Shifted by the city's offset and read in UTC, so the time is the city's own.
            view.findViewById<TextView>(R.id.forecastTime).text = SimpleDateFormat(
                SettingConfig.instance.time.value, Locale.getDefault()
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format((data.dataTime.toLong() + data.timezoneOffset) * 1000L)
            view.findViewById<ImageView>(R.id.forecastIcon)
                .setImageResource(CommonUtils.getWeatherIconRes(data.weather.id, CommonUtils.getDayPeriod()))
            setNode(view.findViewById(R.id.forecastTemp), temps, position)
            view.findViewById<TextView>(R.id.forecastRain).text =
                getString(R.string.string_percent, "${(100 * data.rainPop.toDouble()).toInt()}")
            view.findViewById<TextView>(R.id.forecastWind).text = windText(data.wind)
        }
    }
}

/**
 * Fills the forecast screen: its title, the back button, and side by side the city's list of
 * [kind] ("hourly" or "daily"), which comes in "data" or, without it, from the city's cache.
 */
internal fun <T> AppCompatActivity.showForecast(
    title: Int, kind: String, type: Class<T>, adapterFor: (List<T>) -> RecyclerView.Adapter<*>
) {
    setContentView(R.layout.forecast)
    findViewById<TextView>(R.id.forecastTitle).setText(title)
    findViewById<View>(R.id.forecastBack).setOnClickListener { finish() }
    val list = Gson().fromJson<List<T>>(
        intent.getStringExtra("data") ?: App.SharedPreferences.getString(
            "${App.SharedPreferences.getString("city_id", "")}_weather_${kind}_cache", "[]"
        ), TypeToken.getParameterized(List::class.java, type).type
    )
    findViewById<RecyclerView>(R.id.forecastList).apply {
        layoutManager = LinearLayoutManager(this@showForecast, LinearLayoutManager.HORIZONTAL, false)
        adapter = adapterFor(list)
    }
}

/** A temperature the service sends in °C, in the chosen unit. */
internal fun temperature(celsius: String) =
    if (SettingConfig.instance.temperatureUnit == Units.Temperature.Imperial) AppUtils.fahrenheit(celsius) else AppUtils.celsius(celsius)

/**
 * One node of a polyline over temps: its value and its neighbours' values, on a line from the
 * lowest to the highest of range with room above and below for the labels (never an empty range).
 */
internal fun setNode(node: TempPolylineNode, temps: List<Int>, position: Int, range: List<Int> = temps) {
    val pad = (range.max() - range.min()) * 3 / 4 + 1
    node.temp = temps[position]
    node.maxTemp = range.max() + pad
    node.minTemp = range.min() - pad
    node.leftValue = temps.getOrNull(position - 1)
    node.rightValue = temps.getOrNull(position + 1)
    node.invalidate()
}

/** Wind direction and speed in the chosen unit, as the weather page writes it. */
internal fun windText(wind: Wind): String = when (SettingConfig.instance.windSpeedUnit) {
    Units.WindSpeed.MeterPerSecond ->
        App.Instance.getString(R.string.wind_direction_speed_m_per_s, wind.direction, wind.speed)
    Units.WindSpeed.MilePerHour ->
        App.Instance.getString(R.string.wind_direction_speed_mile_per_h, wind.direction, AppUtils.milesPerHour(wind.speed))
    Units.WindSpeed.KilometerPerHour ->
        App.Instance.getString(R.string.wind_direction_speed_km_per_h, wind.direction, AppUtils.kmPerHour(wind.speed))
}
