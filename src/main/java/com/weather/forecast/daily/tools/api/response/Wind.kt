/*
 * Holds one wind reading parsed by Gson, with each property read from the JSON key named in its
 * SerializedName.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing JSON keys leave zero or empty values.
 */
data class Wind @JvmOverloads constructor(
        @SerializedName("degree") val degree: Double=0.0,
        @SerializedName("direction") val direction: String="",
        @SerializedName("gustLevel") val gustLevel: Int=0,
        @SerializedName("gustSpeed") val gustSpeed: Double=0.0,
        @SerializedName("level") val level: Int=0,
        @SerializedName("speed") val speed: Double=0.0
)
