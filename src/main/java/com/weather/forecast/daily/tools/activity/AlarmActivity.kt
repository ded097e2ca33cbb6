/*
 * Shows a full-screen weather card for the period chosen by the intent's type extra and records
 * that it was shown. onCreate inflates the binding, cancels the full-screen notification and
 * writes a per-period, per-day flag to shared preferences. It then fills the title, city, icon,
 * description, current temperature and range from Weather.instance and WeatherCache, in the
 * temperature unit that SettingConfig holds. Layout changes and the two buttons go to listener
 * objects built with this activity.
 */
package com.weather.forecast.daily.tools.activity

import android.app.NotificationManager
import android.os.Bundle
import app.util.AppUtils
import app.listeners.AlarmLayoutListener
import app.listeners.SceneActivity
import app.listeners.SearchDailyClickListener
import app.listeners.SearchHourlyClickListener
import app.util.CommonUtils
import app.weather.WeatherCache
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import databinding.AlarmBinding
import launcher.FullScreenNotifier
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The card App's unlock receiver opens: type 0 morning, 1 afternoon, 2 night, with the current
 * weather of the shown city. Showing it sets the day's flag for its period, so it comes once a day.
 */
class AlarmActivity : SceneActivity() {
    lateinit var binding: AlarmBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = AlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(FullScreenNotifier.NOTIFICATION_ID)

        val type = intent.getIntExtra("type", 0)
        // Locale.US keeps the yyyyMMdd digits ASCII. For type 2 the key is
        // weather_card_push_night_ followed by that day string.
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis())
        // type defaults to 0 when the extra is absent. Any value other than 0, 1 or 2 throws
        // ArrayIndexOutOfBoundsException here.
        val period = arrayOf("morning", "afternoon", "night")[type]
        App.SharedPreferences.edit().putBoolean("weather_card_push_${period}_$today", true).apply()

        val weather = Weather.instance
        val metric = SettingConfig.instance.temperatureUnit == Units.Temperature.Metric
        binding.title.setText(arrayOf(R.string.alarm_title_morning, R.string.alarm_title_afternoon, R.string.alarm_title_night)[type])
        binding.city.text = WeatherCache.tempDataCityName
        // The icon comes from the weather id and the current day period, not from the card's type.
        binding.icon.setImageResource(CommonUtils.getWeatherIconRes(weather.weather.id, CommonUtils.getDayPeriod()))
        binding.weather.text = weather.weather.describe
        // Readings are rounded, and text that does not parse counts as 0. For example, "21.6"
        // shows as 22 in °C, and as 71 in °F, since 21.6×9/5+32 = 70.88.
        binding.temp.text = if (metric) getString(R.string.temp_metric, AppUtils.celsiusText(weather.temp()))
        else getString(R.string.temp_imperial, AppUtils.fahrenheitText(weather.temp()))
        binding.temperatureRange.text = when {
            // If either bound is empty, the NotApplicable text is shown. Otherwise both bounds are
            // converted in the same unit as the current temperature.
            weather.data.tempMax.isEmpty() || weather.data.tempMin.isEmpty() -> getString(R.string.NotApplicable)
            metric -> getString(R.string.temperature_range_metric, "${AppUtils.celsius(weather.data.tempMax)}", "${AppUtils.celsius(weather.data.tempMin)}")
            else -> getString(R.string.temperature_range_imperial, "${AppUtils.fahrenheit(weather.data.tempMax)}", "${AppUtils.fahrenheit(weather.data.tempMin)}")
        }

        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(AlarmLayoutListener(this))
        binding.more.setOnClickListener(SearchHourlyClickListener(this, 0))
        binding.settings.setOnClickListener(SearchDailyClickListener(this, 0))
    }
}
