/*
 * Shows the alert fields held in WeatherCache, and the name of the shown city, in the extreme
 * layout; the back button only finishes.
 */
package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.listeners.SceneActivity
import app.weather.WeatherCache
import com.weather.report.qy.tools.R

/** The last extreme-weather alert in full, for the shown city. */
class ExtremeActivity : SceneActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.extreme)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.event).text = WeatherCache.alertEvent
        // The city comes from the stored shown city, not from the alert fields.
        findViewById<TextView>(R.id.city).text = WeatherCache.tempDataCityName
        findViewById<TextView>(R.id.origin).text = getString(R.string.extreme_origin, WeatherCache.alertOriginName)
        findViewById<TextView>(R.id.describe).text = WeatherCache.alertDescribe
    }
}
