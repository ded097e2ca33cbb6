/*
 * Holds one air-quality reading that Gson fills from JSON through the SerializedName keys, and
 * that can be passed as a Parcelable.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson to use, and
 * any key missing from the JSON keeps 0 or an empty string.
 */
@Parcelize
data class AirQualityIndexBean(
    // 发布时间
    @SerializedName("pubTime")
    val pubTime: Long = 0L,

    @SerializedName("time")
    val time: String = "",
    
    // 当前空气质量
    @SerializedName("aqiText")
    var aqiText: String = "",

    @SerializedName("aqi")
    val aqi: Int = 0,

    @SerializedName("pm25")
    val pm25: Int = 0,

    @SerializedName("pm10")
    val pm10: Int = 0,

    @SerializedName("so2")
    val so2: Int = 0,

    @SerializedName("no2")
    val no2: Int = 0,

    @SerializedName("co")
    val co: Int = 0,

    @SerializedName("o3")
    val o3: Int = 0
) : Parcelable
