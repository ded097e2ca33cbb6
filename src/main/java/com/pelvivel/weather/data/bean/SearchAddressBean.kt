/*
 * Carries one address search result as a Parcelable, with every field given a default value.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties.
 */
@Parcelize
data class SearchAddressBean (
    var type: Int = 0,
    var addressName: String = "",
    var addressCity: String = "",
    var addressLabel: String = "",
    var adCode: String = "",
    var lon: Double = 0.0,
    var lat: Double = 0.0
) : Parcelable
