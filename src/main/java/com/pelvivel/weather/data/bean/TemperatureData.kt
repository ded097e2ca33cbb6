package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

/**
 * 温度数据模型
 */
data class TemperatureData(
    @SerializedName("maxTemperature")
    var maxTemperature:Int,
    @SerializedName("minTemperature")
    var minTemperature:Int,
    @SerializedName("skyconName")
    var skyconName:String,
    @SerializedName("daySkycon")
    var daySkycon:String
)
