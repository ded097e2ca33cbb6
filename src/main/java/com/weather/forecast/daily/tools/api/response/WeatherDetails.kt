/*
 * Holds detailed current-weather readings that Gson fills from JSON, binding each property to the
 * key in its SerializedName annotation. Most readings stay strings defaulting to "0"; only aqLevel
 * and currentTimezoneOffset are numeric.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
 * JvmOverloads adds Java overloads that omit trailing arguments.
 */
data class WeatherDetails @JvmOverloads constructor(
    @SerializedName("aqLevel") val aqLevel: Int = 0,
    @SerializedName("aqi") val aqi: String = "0",
    @SerializedName("dewPoint") val dewPoint: String = "0",
    @SerializedName("feelTemp") val feelTemp: String = "0",
    @SerializedName("humidity") val humidity: String = "0",
    @SerializedName("pressure") val pressure: String = "0",
    @SerializedName("rainPop") val rainPop: String = "0",
    @SerializedName("ultraviolet") val ultraviolet: String = "0",
    @SerializedName("visibility") val visibility: String = "0",
    @SerializedName("dataTime") val dataTime: String = "0",
    @SerializedName("currentTimezoneOffset") val currentTimezoneOffset: Long = 0L,
)
