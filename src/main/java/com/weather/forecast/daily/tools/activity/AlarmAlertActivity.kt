/*
 * Shows the extreme-weather alert kept in WeatherCache (event, origin and description) in the
 * AlarmAlertBinding layout, then hands layout and click handling to listener objects that each get
 * this activity and a number.
 */
package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import app.listeners.AlarmAlertLayoutListener
import app.listeners.ExtremeNavClickListener
import app.listeners.PrivacyAlarmClickListener
import app.listeners.SceneActivity
import app.listeners.SearchDailyClickListener
import app.weather.WeatherCache
import com.weather.report.qy.tools.R
import databinding.AlarmAlertBinding

/** The extreme-weather alert WeatherFragment opens for a new complete alert of the shown city. */
open class AlarmAlertActivity : SceneActivity() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AlarmAlertBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = AlarmAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.event.text = WeatherCache.alertEvent
        // The origin name is passed as the format argument of extreme_origin.
        binding.origin.text = getString(R.string.extreme_origin, WeatherCache.alertOriginName)
        binding.describe.text = WeatherCache.alertDescribe

        // Runs on every global layout pass of contentView, after the texts above are set.
        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(AlarmAlertLayoutListener(this))
        // The same listener classes are built elsewhere with other numbers, so the number passed
        // here is what marks this use.
        binding.more.setOnClickListener(ExtremeNavClickListener(this, 1))
        binding.settings.setOnClickListener(PrivacyAlarmClickListener(this, 2))
        binding.close.setOnClickListener(SearchDailyClickListener(this, 1))
    }
}
