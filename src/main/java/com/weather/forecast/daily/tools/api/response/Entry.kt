/*
 * Gson model of four string fields, each defaulting to empty, where @JvmOverloads gives Gson a
 * no-argument constructor so missing keys stay empty.
 */
package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

data class Entry @JvmOverloads constructor(
    @SerializedName("cityKey")
    val cityKey: String = "",
    @SerializedName("coordinate")
    val coordinate: String = "",
    @SerializedName("lang")
    val lang: String = "",
    @SerializedName("units")
    val units: String = ""
)
