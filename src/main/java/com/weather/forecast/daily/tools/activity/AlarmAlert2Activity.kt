/*
 * Shows one threshold alert card chosen by the intent's type extra: 0 is UV, 1 is visibility, and
 * any other value is wind. onCreate inflates the binding and cancels the full-screen notification.
 * It then calls show with the icon, title, label and reading formatted in the unit from
 * SettingConfig. show only writes these four into the binding, so the binding must be set before
 * it runs. Unlike the period card, this screen stores no per-day flag.
 */
package com.weather.forecast.daily.tools.activity

import android.app.NotificationManager
import android.os.Bundle
import app.util.AppUtils
import app.listeners.AboutAlarmClickListener
import app.listeners.Alarm2LayoutListener
import app.listeners.PrivacyAlarmClickListener
import app.listeners.SceneActivity
import app.weather.WeatherCache
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import databinding.AlarmAlert2Binding
import launcher.FullScreenNotifier

/**
 * The weather card App's unlock receiver opens when a reading passes its limit: type 0 UV, 1
 * visibility, 2 wind, with the current value in the chosen unit.
 */
class AlarmAlert2Activity : SceneActivity() {
    lateinit var binding: AlarmAlert2Binding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = AlarmAlert2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(FullScreenNotifier.NOTIFICATION_ID)

        val weather = Weather.instance
        // The else branch covers 2 and every other value, so no type value is out of range here.
        when (intent.getIntExtra("type", 0)) {
            // The UV value is shown as it comes, with no unit conversion.
            0 -> show(R.drawable.ic_main_uv, R.string.alert_uv, R.string.alarm_uv_index, weather.uvi)
            1 -> show(
                R.drawable.ic_main_visibility, R.string.alert_visibility, R.string.alarm_visibility,
                when (SettingConfig.instance.distanceUnit) {
                    // Visibility is turned into text and parsed again, then rounded to one
                    // decimal. For example, 10000 m gives 10000/100 = 100, which is 10.0 km. In
                    // miles it gives 10000/160.9344 ≈ 62.14, rounded to 62, which is 6.2 mi.
                    Units.Distance.Kilometer -> getString(R.string.km, "${AppUtils.kilometers(weather.visibility.toString())}")
                    Units.Distance.Mile -> getString(R.string.mile, "${AppUtils.miles(weather.visibility.toString())}")
                }
            )
            else -> show(
                R.drawable.ic_forecast_wind, R.string.alert_stormy, R.string.alarm_wind,
                when (SettingConfig.instance.windSpeedUnit) {
                    Units.WindSpeed.MeterPerSecond -> getString(R.string.wind_speed_m_per_s, "${weather.wind.speed}")
                    // A speed of 5.0 m/s shows as 18 km/h (5×3.6) or 11 mph (5×2.236936 ≈ 11.18).
                    // The m/s branch shows the raw value unrounded.
                    Units.WindSpeed.KilometerPerHour -> getString(R.string.wind_speed_km_per_h, "${AppUtils.kmPerHour(weather.wind.speed)}")
                    Units.WindSpeed.MilePerHour -> getString(R.string.wind_speed_mile_per_h, "${AppUtils.milesPerHour(weather.wind.speed)}")
                }
            )
        }
        // The city name is the stored temp_data_cityName value, which is empty when nothing has
        // been stored.
        binding.city.text = WeatherCache.tempDataCityName

        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(Alarm2LayoutListener(this))
        binding.more.setOnClickListener(AboutAlarmClickListener(this, 1))
        binding.close.setOnClickListener(PrivacyAlarmClickListener(this, 1))
    }

    /**
     * icon, title and label are resource ids, while value is already formatted text.
     */
    private fun show(icon: Int, title: Int, label: Int, value: String) {
        binding.icon.setImageResource(icon)
        binding.title.setText(title)
        binding.label.setText(label)
        binding.value.text = value
    }
}
