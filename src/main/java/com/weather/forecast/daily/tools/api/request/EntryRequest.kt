/*
 * Holds a place's city, country code and state, plus two lat/lon pairs, all as strings, for Gson
 * to write.
 */
package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName

/**
 * The property long is sent under the key lon, beside originLat and originLon.
 */
data class EntryRequest(
    @SerializedName("city")
    val city: String,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("lat")
    val lat: String,
    @SerializedName("lon")
    val long: String,
    @SerializedName("originLat")
    val originLat: String,
    @SerializedName("originLon")
    val originLon: String,
    @SerializedName("state")
    val state: String,
) : BaseRequest()
