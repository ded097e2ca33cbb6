package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/** One weather alert of a city. */
data class WeatherAlerts @JvmOverloads constructor(
    @SerializedName("event") val event: String = "",
    @SerializedName("describe") val describe: String = "",
    @SerializedName("originName") val originName: String = "",
)
