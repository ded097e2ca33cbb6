package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName
import com.weather.forecast.daily.tools.manager.Units

/**
 * Asks for the hourly forecast of one city, with the same parameters as WeatherRequest.
 */
data class HourlyForecastRequest(
    @SerializedName("cityKey")
    val cityKey: String,
    @SerializedName("coordinate")
    val coordinate: String,
    @SerializedName("lang")
    val language: String,
    @SerializedName("units")
    val units: Units.Temperature = Units.Temperature.Metric
) : BaseRequest()
