/*
 * Keeps the user's unit and reminder settings as one shared object. It is read from preferences
 * when the companion is initialized and written back whenever it is replaced.
 */
package com.weather.forecast.daily.tools.manager

import com.google.gson.Gson
import com.weather.forecast.daily.tools.App

data class SettingConfig @JvmOverloads constructor(
    var temperatureUnit: Units.Temperature = Units.Temperature.Metric,
    var windSpeedUnit: Units.WindSpeed = Units.WindSpeed.MeterPerSecond,
    var pressureUnit: Units.Pressure = Units.Pressure.HPa,
    var distanceUnit: Units.Distance = Units.Distance.Kilometer,
    var time: Units.Time = Units.Time.Hour12,
    var rainUnit: Units.Rain = Units.Rain.Mm,
    var tipMorning: Boolean = true,
    var tipAfternoon: Boolean = true,
    var tipNight: Boolean = true,

    var notificationSwitch: Boolean = true,
    var extremeWeather: Boolean = true,
    var rainSnowReminder: Boolean = true,
    var highTemp: Boolean = true,
    var lowTemp: Boolean = true,

    ) {
    companion object {
        // Loaded from and saved back to shared preferences as JSON
        @JvmStatic
        var instance: SettingConfig = Gson().fromJson(
            App.SharedPreferences.getString("setting_config", "{}"), SettingConfig::class.java
        )
            set(value) {
                field = value
                // Only reassigning instance saves anything; changing a property of the current
                // object in place is not persisted until instance is set again. commit() writes
                // synchronously on the calling thread.
                val editor = App.SharedPreferences.edit()
                editor.putString("setting_config", Gson().toJson(value)).commit()
            }
    }
}
