/*
 * Bundles lang, lat and lon strings, which Gson writes under the same names.
 */
package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName

data class GeoRequest(
    @SerializedName("lang")
    val lang: String,
    @SerializedName("lat")
    val lat: String,
    @SerializedName("lon")
    val lon: String
) : BaseRequest()
