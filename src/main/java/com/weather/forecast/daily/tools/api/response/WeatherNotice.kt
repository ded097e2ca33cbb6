/*
 * Holds a short weather summary for one city that Gson fills from the JSON keys named by each
 * SerializedName. Text fields default to empty, except dataTime, which defaults to "0".
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * JvmOverloads lets Java callers leave out trailing arguments and receive these same defaults.
 */
data class WeatherNotice @JvmOverloads constructor(
    @SerializedName("city") val city: String = "",
    @SerializedName("clouds") val clouds: Double = 0.0,
    @SerializedName("country") val country: String = "",
    @SerializedName("dataTime") val dataTime: String = "0",
    @SerializedName("temp") val temp: String = "",
    @SerializedName("tempMax") val tempMax: String = "",
    @SerializedName("tempMin") val tempMin: String = "",
    @SerializedName("weatherDesc") val weatherDesc: String = "",
    @SerializedName("weatherIcon") val weatherIcon: String = "",
    @SerializedName("weatherId") val weatherId: Int = 0,
)
