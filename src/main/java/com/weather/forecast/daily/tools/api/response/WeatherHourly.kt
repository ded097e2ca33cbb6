/*
 * Maps one hourly forecast entry from JSON through Gson's SerializedName keys, nesting the weather
 * condition and wind objects, with a Data holder for temperature and pressure readings.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JvmOverloads yields a no-argument constructor that Gson can
 * use, and keys missing from the JSON keep these defaults. Most readings are strings defaulting to
 * "0". The nullable rain and snow become null on an explicit JSON null.
 */
data class WeatherHourly @JvmOverloads constructor(
    @SerializedName("clouds") val cloud: Int = 0,
    @SerializedName("dataTime") val dataTime: String = "0",
    @SerializedName("timezoneOffset") val timezoneOffset: Long = 0,
    @SerializedName("timezone") val timezone: String = "",
    @SerializedName("dewPoint") val dewPoint: String = "0",
    @SerializedName("feelTemp") val feelTemp: String = "0",
    @SerializedName("humidity") val humidity: String = "0",
    @SerializedName("pressure") val pressure: String = "0",
    @SerializedName("rain") val rain: Double? = 0.0,
    @SerializedName("rainPop") val rainPop: String = "0",
    @SerializedName("temp") val temp: String = "0",
    @SerializedName("snow") val snow: Double? = 0.0,
    @SerializedName("uvi") val uvi: String = "0",
    @SerializedName("visibility") val visibility: Int = 0,
    @SerializedName("weather") val weather: WeatherCondition = WeatherCondition(),
    @SerializedName("wind") val wind: Wind = Wind(),

    ) {
    /**
     * Unlike the outer class, every field here defaults to an empty string rather than "0", so an
     * absent reading stays blank.
     */
    data class Data @JvmOverloads constructor(
        @SerializedName("feelLikeTemp") val feelLikeTemp: String = "",
        @SerializedName("groundPressure") val groundPressure: String = "",
        @SerializedName("humidity") val humidity: String = "",
        @SerializedName("pressure") val pressure: String = "",
        @SerializedName("seaPressure") val seaPressure: String = "",
        @SerializedName("temp") val temp: String = "",
        @SerializedName("tempMax") val tempMax: String = "",
        @SerializedName("tempMin") val tempMin: String = ""
    )
}
