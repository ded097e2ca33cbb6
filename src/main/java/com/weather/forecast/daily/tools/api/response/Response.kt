package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/** The weather service's envelope: code 200 carries data. */
data class Response<T> @JvmOverloads constructor(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("data") val data: T? = null,
)
