/*
 * Parcelable address record with a string area code, longitude, latitude and an isLocation flag,
 * unlike AddressBean's integer adCode.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import com.pelvivel.weather.StringDecoder
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddressNativeBean(
    var addressName: String = "",
    var adCode: String = StringDecoder.decode(""),
    var lon: Double = 0.0,
    var lat: Double = 0.0,
    var isLocation: Boolean = false
) :Parcelable
