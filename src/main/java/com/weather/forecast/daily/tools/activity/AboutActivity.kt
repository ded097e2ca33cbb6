/*
 * Shows the About layout in onCreate and attaches a click listener to each of the close, terms and
 * privacy views. Each listener is built from this activity and the value 0. The activity keeps no
 * state of its own.
 */
package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import android.view.View
import app.listeners.AboutAlarmClickListener
import app.listeners.ExtremeNavClickListener
import app.listeners.FontFactoryAppCompatActivity
import app.listeners.PrivacyAlarmClickListener
import com.weather.report.qy.tools.R

/** The About screen: close, terms of use and privacy policy. */
open class AboutActivity : FontFactoryAppCompatActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.about)
        findViewById<View>(R.id.close).setOnClickListener(ExtremeNavClickListener(this, 0))
        findViewById<View>(R.id.terms).setOnClickListener(AboutAlarmClickListener(this, 0))
        findViewById<View>(R.id.privacy).setOnClickListener(PrivacyAlarmClickListener(this, 0))
    }
}
