/*
 * Launch screen. If the private "cf" preferences already hold "agree", it starts MainActivity and
 * finishes. Otherwise it builds a privacy text with clickable policy and terms spans and shows it
 * in a dialog that cannot be cancelled. The dialog's dismiss handler checks the flag again and
 * goes on to MainActivity only if it is now set.
 */
package com.weather.forecast.daily.tools.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.listeners.AgreeDialogDismissListener
import app.listeners.FontFactoryActivity
import app.listeners.PrivacyClickableSpan
import app.listeners.SearchDailyClickListener
import app.listeners.SearchHourlyClickListener
import app.listeners.TermsClickableSpan
import app.listeners.TermsDialogDismissListener
import com.weather.report.qy.tools.R

/**
 * Launcher screen. On the first run it asks for the privacy agreement; once "agree" is stored in
 * "cf" it goes straight on to MainActivity.
 */
open class SplashActivity : FontFactoryActivity() {
    /**
     * Stays null when agreement was already stored and no dialog is built.
     */
    @JvmField
    var dialog: Dialog? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.splash)
        // The layout is set first, so it shows briefly even when the dialog is skipped.
        if (agreed()) {
            toMain()
            return
        }
        val privacy = getString(R.string.privacy_policy)
        val terms = getString(R.string.terms_of_use)
        val text = getString(R.string.privacy_content, getString(R.string.app_name), privacy, terms)
        val content = SpannableString(text)
        // privacy_content must contain both titles. Each span covers the first occurrence of its
        // title.
        content.setSpan(PrivacyClickableSpan(this, this), text.indexOf(privacy), text.indexOf(privacy) + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(TermsClickableSpan(this, this), text.indexOf(terms), text.indexOf(terms) + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog = Dialog(this).apply {
            setContentView(R.layout.dialog_privacy)
            // Back or an outside tap cannot dismiss the dialog, so the user must pick one of the
            // two buttons.
            setCancelable(false)
            findViewById<TextView>(R.id.content).apply {
                this.text = content
                // ClickableSpan receives taps only with LinkMovementMethod set on the TextView.
                movementMethod = LinkMovementMethod.getInstance()
            }
            findViewById<View>(R.id.agree).setOnClickListener(
                AgreeDialogDismissListener(this@SplashActivity, SearchDailyClickListener(this@SplashActivity, 3))
            )
            findViewById<View>(R.id.disagree).setOnClickListener(
                TermsDialogDismissListener(this@SplashActivity, SearchHourlyClickListener(this@SplashActivity, 2))
            )
            // Agreeing stores "agree" and then dismisses; disagreeing finishes instead.
            setOnDismissListener { if (agreed()) toMain() }
            show()
        }
    }

    /**
     * The default is false, so on a first run the dialog is shown.
     */
    private fun agreed() = getSharedPreferences("cf", MODE_PRIVATE).getBoolean("agree", false)

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
