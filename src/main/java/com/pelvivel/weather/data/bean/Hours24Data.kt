/*
 * Holds one hourly forecast entry from JSON; temperature and speed stay Strings, so callers must
 * parse them before any arithmetic.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

data class Hours24Data(

    @SerializedName("time")
    var time:String="",

    @SerializedName("skycon")
    var skycon:String="",

    @SerializedName("temperature")
    var temperature:String="",

    @SerializedName("speed")
    var speed:String="",

    @SerializedName("direction")
    var direction:String=""

)
