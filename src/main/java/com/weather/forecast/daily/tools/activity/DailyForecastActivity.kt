package com.weather.forecast.daily.tools.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.view.TempPolylineNode
import com.weather.report.qy.tools.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The days of the city's forecast side by side: weekday and date, icon, highest and lowest
 * temperatures on two polylines, wind and rain probability. The list comes in "data" or, without
 * it, from the city's cache.
 */
class DailyForecastActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForecast(R.string.forecast_daily_title, "daily", WeatherDaily::class.java, ::DailyAdapter)
    }

    inner class DailyAdapter(private val daily: List<WeatherDaily>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val maxTemps = daily.map { temperature(it.tempMax) }
        private val minTemps = daily.map { temperature(it.tempMin) }

        override fun getItemCount() = daily.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(R.layout.forecast_daily_item, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = daily[position]
            val view = holder.itemView
            // Shifted by the city's offset and read in UTC, so weekday and date are the city's own.
            val time = (data.dataTime.toLong() + data.timezoneOffset) * 1000L
            val utc = TimeZone.getTimeZone("UTC")
            view.findViewById<TextView>(R.id.forecastWeekday).text =
                SimpleDateFormat("EEE", Locale.getDefault()).apply { timeZone = utc }.format(time)
            view.findViewById<TextView>(R.id.forecastDate).text =
                SimpleDateFormat("MM/dd", Locale.getDefault()).apply { timeZone = utc }.format(time)
            view.findViewById<ImageView>(R.id.forecastIcon)
                .setImageResource(CommonUtils.getWeatherIconRes(data.weather.id, CommonUtils.getDayPeriod()))
            // Both lines share one range, so the lowest line always runs below the highest.
            setNode(view.findViewById(R.id.forecastMax), maxTemps, position, maxTemps + minTemps)
            view.findViewById<TempPolylineNode>(R.id.forecastMin).apply {
                color = Color.parseColor("#FF9AD0FF")
                setNode(this, minTemps, position, maxTemps + minTemps)
            }
            view.findViewById<TextView>(R.id.forecastWind).text = windText(data.wind)
            view.findViewById<TextView>(R.id.forecastRain).text =
                getString(R.string.string_percent, "${(100 * data.rainPop.toDouble()).toInt()}")
        }
    }
}
