package com.pelvivel.weather.data.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 城市天气信息
 */
@Parcelize
data class SelectedWeaherBean(
    @SerializedName("skycon")
    var skycon: String = "",
    @SerializedName("maxTemperature")
    var maxTemperature: Int,
    @SerializedName("minTemperature")
    var minTemperature: Int,
    var name: String
):Parcelable
