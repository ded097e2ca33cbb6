/*
 * Holds one pollutant's display name, index value and color resource, parcelable between Android
 * components.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class AirQualityPollutionBean(
    var pollutionName: String = "",
    var pollutionIndex: Int = 0,
    @ColorRes var pollutionColor: Int = 0
) : Parcelable
