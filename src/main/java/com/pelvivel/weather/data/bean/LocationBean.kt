/*
 * Describes a place by country, province, city and county, plus ISP, area, IP and an isChina flag,
 * each read from its same-named JSON key.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so missing keys stay null or false.
 */
data class LocationBean(
        @SerializedName("country")
        var country: String? = null,
        @SerializedName("province")
        val province: String? = null,
        @SerializedName("city")
        val city: String? = null,
        @SerializedName("county")
        val county: String? = null,
        @SerializedName("isp")
        val isp: String? = null,
        @SerializedName("area")
        val area: String? = null,
        @SerializedName("ip")
        val ip: String? = null,
        @SerializedName("isChina")
        val isChina: Boolean= false
)
