package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/** A weather id (the 200..804 codes the icons follow) and its text. */
data class WeatherCondition @JvmOverloads constructor(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("describe") val describe: String = "",
)
