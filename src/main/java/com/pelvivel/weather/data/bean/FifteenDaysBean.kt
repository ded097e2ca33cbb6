/*
 * Holds one forecast day, read from JSON by Gson through the serialized names and passed as a
 * Parcelable.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * JSON maxTemperature and minTemperature fill dayTemp and nightTemp; those and both speeds lack
 * defaults, so constructor callers must supply them.
 */
@Parcelize
data class FifteenDaysBean(

    @SerializedName("time")
    var time: String = "",

    @SerializedName("daySkycon")
    var daySkycon: String = "",

    @SerializedName("nightSkycon")
    var nightSkycon: String = "",

    @SerializedName("skyconName")
    var skyconName: String = "",

    @SerializedName("maxTemperature")
    var dayTemp: Int,

    @SerializedName("minTemperature")
    var nightTemp: Int,

    @SerializedName("maxSpeed")
    var maxSpeed: Double,

    @SerializedName("minSpeed")
    var minSpeed: Double,

    @SerializedName("direction")
    var direction: String = "",


    @SerializedName("airAqi")
    var airAqi:String=""
) : Parcelable
