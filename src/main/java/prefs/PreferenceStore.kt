package prefs

import android.content.Context
import android.content.SharedPreferences
import com.weather.forecast.daily.tools.App

/** The second preference store, beside App's, that keeps the force flags. */
object PreferenceStore {
    val sharedPreferences: SharedPreferences
        get() = App.Instance.getSharedPreferences("config", Context.MODE_PRIVATE)
}
