package com.weather.forecast.daily.tools.api.response

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.weather.forecast.daily.tools.App

/**
 * The current weather of one city. Every parameter has a default, so Gson keeps these values for
 * keys missing from the JSON. Readings are metric; times are epoch seconds.
 */
data class Weather @JvmOverloads constructor(
    @SerializedName("city") val city: String = "",
    @SerializedName("dataTime") val dataTime: String = "0",
    @SerializedName("currentTimezoneOffset") val currentTimezoneOffset: Long = 0L,
    @SerializedName("data") val data: WeatherHourly.Data = WeatherHourly.Data(),
    @SerializedName("weather") val weather: WeatherCondition = WeatherCondition(),
    @SerializedName("wind") val wind: Wind = Wind(),
    @SerializedName("rain") val rain: Rain? = null,
    @SerializedName("uvi") val uvi: String = "0",
    @SerializedName("visibility") val visibility: Int = 0,
    @SerializedName("sunRise") val sunRise: String = "0",
    @SerializedName("sunSet") val sunSet: String = "0",
) {
    fun temp(): String = data.temp

    data class Rain @JvmOverloads constructor(@SerializedName("1h") val oneHour: String = "")

    data class Coordinate @JvmOverloads constructor(
        @SerializedName("lat") val latitude: String = "",
        @SerializedName("lon") val longitude: String = "",
    )

    companion object {
        // Loaded from preferences; every assignment is saved back under "weather_cache".
        var instance: Weather = Gson().fromJson(
            App.SharedPreferences.getString("weather_cache", "{}"), Weather::class.java
        )
            set(value) {
                field = value
                App.SharedPreferences.edit().putString("weather_cache", Gson().toJson(value)).commit()
            }

        /** True unless the current weather is of this city and at most 30 minutes old. */
        fun needUpdate(city: String): Boolean = instance.city != city ||
                System.currentTimeMillis() - (instance.dataTime.toLongOrNull() ?: 0L) * 1000 > 1800000L
    }
}
