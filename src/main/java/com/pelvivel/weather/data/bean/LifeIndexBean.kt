/*
 * Holds one life index entry: name, level, description and detail text, plus a display name and
 * icon.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

/**
 * icon has no default, so every constructor call must pass it.
 */
data class LifeIndexBean(
    @SerializedName("name")
    var name: String = "",
    var showName: String = "",
    var icon: Int,
    @SerializedName("level")
    var level: Int = 0,
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("detail")
    var detail: String = ""
)
