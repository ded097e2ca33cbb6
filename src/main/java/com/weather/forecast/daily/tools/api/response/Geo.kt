/*
 * Gson model of a place's city, country, state and coordinates, held as strings that default to
 * empty.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * cityName reads the JSON key localCityName and, unlike the other fields, may hold null.
 */
data class Geo @JvmOverloads constructor(
    @SerializedName("city")
    val city: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("lat")
    val lat: String = "",
    @SerializedName("lon")
    val lon: String = "",
    @SerializedName("localCityName")
    val cityName: String? = "",
    @SerializedName("state")
    val state: String = ""
)
