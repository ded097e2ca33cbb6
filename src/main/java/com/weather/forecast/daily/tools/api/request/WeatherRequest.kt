package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName
import com.weather.forecast.daily.tools.manager.Units

/**
 * Property language is sent as lang; units is Metric unless the caller passes another.
 */
data class WeatherRequest(
    @SerializedName("cityKey")
    val cityKey: String,
    @SerializedName("coordinate")
    val coordinate: String,
    @SerializedName("lang")
    val language: String,
    @SerializedName("units")
    val units: Units.Temperature = Units.Temperature.Metric
) : BaseRequest()
