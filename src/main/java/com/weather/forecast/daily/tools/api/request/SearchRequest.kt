/*
 * Holds a city query with lang, page and size; city defaults to null when the caller leaves it
 * out.
 */
package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName

data class SearchRequest(
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("lang")
    val lang: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("size")
    val size: Int
): BaseRequest()
