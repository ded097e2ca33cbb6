/*
 * Holds one health suggestion read from JSON by Gson; every field has a default, so the
 * constructor can run with no arguments.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthSuggestionBean(
    @SerializedName("desc")
    val desc: String = "",

    @SerializedName("detail")
    val detail: String = "",

    @SerializedName("level")
    val level: Int = 0,

    @SerializedName("name")
    val name: String = ""
):Parcelable
