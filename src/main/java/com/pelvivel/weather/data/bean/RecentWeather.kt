/*
 * Holds recent weather read from JSON: temperature, skycon, wind speed and direction, pubTime,
 * ariAqi and optional temperature data for today and tomorrow.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads today from the JSON key toDay, and both day fields stay null when absent.
 */
data class RecentWeather(
        @SerializedName("temperature")
        val temperature: Int= 0,
        @SerializedName("skycon")
        val skycon: String = "",
        @SerializedName("speed")
        val speed: Int= 0,
        @SerializedName("direction")
        var direction: String = "",
        @SerializedName("pubTime")
        var pubTime: Long = 0,
        @SerializedName("ariAqi")
        var ariAqi: Int = 0,
        @SerializedName("toDay")
        val today: TemperatureData? = null,
        @SerializedName("tomorrow")
        val tomorrow: TemperatureData? = null
)
