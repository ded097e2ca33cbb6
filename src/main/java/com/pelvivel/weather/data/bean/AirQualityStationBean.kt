/*
 * Holds one monitoring station's name, distance, AQI and coordinates; Gson fills it from JSON keys
 * named differently, and it is parcelable between Android components.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All fields have defaults, so a fresh instance has an empty name and zero values.
 */
@Parcelize
data class AirQualityStationBean(
    @SerializedName(value = "positionName")
    var stationName: String = "",
    @SerializedName(value = "distance")
    var stationDistance: Float = 0F,
    @SerializedName(value = "airAqi")
    var stationAqi: Int = 0,
    @SerializedName(value = "lon")
    var lon: Float = 0F,
    @SerializedName(value = "lat")
    var lat: Float = 0F,
) : Parcelable
