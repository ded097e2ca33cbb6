/*
 * Holds interstitial ad settings, stored as JSON under the "remote" key in App.SharedPreferences
 * and exposed through the shared Instance.
 */
package com.weather.forecast.daily.tools.manager

import android.content.SharedPreferences
import com.google.gson.Gson
import com.weather.forecast.daily.tools.App

data class Remote(
    val adConfig: AdConfig = AdConfig()
) {
    data class AdConfig(
        val interstitial: Interstitial = Interstitial()
    ) {
        data class Interstitial(
            val tabSwitch: Int = 0,
            val back: Int = 0,
            val scene: Int = 0,
        )
    }

    companion object {

        // Loaded once from preferences; every assignment is saved back.
        @JvmStatic
        var Instance: Remote = run {
            // With nothing stored, "{}" parses to a Remote whose fields keep their defaults.
            return@run Gson().fromJson(App.SharedPreferences.getString("remote", "{}"), Remote::class.java)
        }
        set(value) {
            field = value
            val editor: SharedPreferences.Editor = App.SharedPreferences.edit()
            editor.putString("remote", Gson().toJson(value))
            // commit writes to storage synchronously on the calling thread before the setter
            // returns.
            editor.commit()
        }

    }
}
