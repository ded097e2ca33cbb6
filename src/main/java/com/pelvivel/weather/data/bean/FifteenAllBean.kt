/*
 * Holds one day of a fifteen-day forecast as Gson-mapped mutable fields: sky condition,
 * temperature range, wind, humidity, pressure, precipitation, visibility, sun times and a nested
 * list of Hours24Data entries. The class has no logic beyond a hand-written toString, and it is
 * not Parcelable.
 */
package com.pelvivel.weather.data.bean

import com.pelvivel.weather.StringDecoder
import com.google.gson.annotations.SerializedName

//15天数据
data class FifteenAllBean(
    @SerializedName("time") var time: Long,//当前时间戳
    @SerializedName("skyconName") var skyconName: String = "",
    @SerializedName("skycon") var skycon: String = "",
    @SerializedName("lifeText") var lifeText: String = "",
    @SerializedName("aqiText") var aqiText: String = "",
    @SerializedName("maxTemperature") var maxTemperature: Int,
    @SerializedName("minTemperature") var minTemperature: Int,

    @SerializedName("pubTime") var pubTime: Long,//发布时间
    @SerializedName("precipitation") var precipitation: Double,//降水量
    @SerializedName("humidity") var humidity: Double,//湿度
    @SerializedName("pressure") var pressure: Int,//气压
    @SerializedName("maxSpeed") var maxSpeed: Int,//最大风速
    @SerializedName("minSpeed") var minSpeed: Int,//最小风速
    @SerializedName("direction") var direction: String = "",//风向
    @SerializedName("ultraviolet") var ultraviolet: String = "",//紫外线指数
    @SerializedName("visibility") var visibility: Double,//能见度

    @SerializedName("airAqi") var airAqi: String = "",
    @SerializedName("sunrise") var sunrise: String = "",//日出
    @SerializedName("sunset") var sunset: String = "",//日落
    @SerializedName("days15HourlySkyconDTOList") var days15HourlySkyconDTOList: List<Hours24Data>,
) {
    override fun toString(): String {
        // Replaces the data class's generated toString by chaining each field in declaration order
        // after a label. Some labels come from StringDecoder.decode and others are inline
        // literals. The hourly list is rendered by its own toString, and the text ends with ")".
        return "${StringDecoder.decode("")}$time" +
                "${StringDecoder.decode("")}$skyconName" +
                "${""}$skycon" +
                "${""}$lifeText" +
                "${""}$aqiText" +
                "${""}$maxTemperature" +
                "${""}$minTemperature" +

                "${""}$pubTime" +
                "${StringDecoder.decode("")}$precipitation" +
                "${StringDecoder.decode("")}$humidity" +
                "${StringDecoder.decode("")}$pressure" +
                "${""}$maxSpeed" +
                "${""}$minSpeed" +
                "${""}$direction" +
                "${""}$ultraviolet" +
                "${""}$visibility" +

                "${StringDecoder.decode("")}$airAqi" +
                "${""}$sunrise" +
                "${""}$sunset" +

                "${""}$days15HourlySkyconDTOList" +
                ")"

    }
}
