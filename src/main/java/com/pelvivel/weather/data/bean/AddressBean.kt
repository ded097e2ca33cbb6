/*
 * Holds one administrative area that Gson fills from the name, adCode, lng, lat, level and
 * havingChild keys, plus unmapped display fields, and is Parcelable so it can be passed between
 * components.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Defaults havingChild to 1 and requestNext to true, so a new entry counts as having child areas
 * still to be fetched.
 */
@Parcelize
data class AddressBean(
    var type: Int = 0,
    @DrawableRes
    var titleIcon: Int = -1,
    var titleText: String = "",
    var isSelect: Boolean = false,
    @SerializedName("name")
    var addressName: String = "",
    @SerializedName("adCode")
    var adCode: Int = 0,
    @SerializedName("lng")
    var lng: Double = 0.0,
    @SerializedName("lat")
    var lat: Double = 0.0,
    /**
     * country-国家
     * province-省（直辖市会显示为市）
     * city-市（直辖市会显示为区）
     * district-区县（例如北京市朝阳区）
     */
    @SerializedName("level")
    var level: String = "",
    /**
     * 1-有子级行政区域
     * 0-无子级行政区域
     */
    @SerializedName("havingChild")
    var havingChild: Int = 1,
    var requestNext: Boolean = true,//下级数据是否需要请求
) : Parcelable
