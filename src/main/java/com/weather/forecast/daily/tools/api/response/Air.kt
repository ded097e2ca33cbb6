/*
 * Holds an air reading parsed by Gson: coordinates as strings plus a list of components. Every
 * parameter has a default, so @JvmOverloads yields a no-argument constructor and JSON keys that
 * are absent keep these defaults.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

data class Air @JvmOverloads constructor(
    @SerializedName("components")
    val components: List<Component> = listOf(),
    @SerializedName("lat")
    val lat: String = "",
    @SerializedName("lon")
    val lon: String = "",
) {
    /**
     * One reading per list entry. Pollutant amounts stay strings, dataTime defaults to "0", and
     * pm10 is filled from the JSON key pm2_10.
     */
    data class Component @JvmOverloads constructor(
        @SerializedName("aqi")
        val aqi: Int = 0,
        @SerializedName("dataTime")
        val dataTime: String = "0",
        @SerializedName("co")
        val co: String = "",
        @SerializedName("nh3")
        val nh3: String = "",
        @SerializedName("no")
        val no: String = "",
        @SerializedName("no2")
        val no2: String = "",
        @SerializedName("o3")
        val o3: String = "",
        @SerializedName("pm2_10")
        val pm10: String = "",
        @SerializedName("pm2_5")
        val pm25: String = "",
        @SerializedName("so2")
        val so2: String = ""
    )
}
