/*
 * Carries a timestamp and a list of FifteenDaysBean entries, filled from JSON by Gson and made
 * Parcelable by the Parcelize plugin from the constructor properties.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelvivel.weather.StringDecoder
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Days15Data(
    @SerializedName("timeStamp") var timeStamp: Long,
    @SerializedName("") var daySkyConDTOList: List<FifteenDaysBean>,
) :Parcelable{
    override fun toString(): String {
        // Joins decoded labels with both field values, with the list shown through its own
        // toString.
        return "${StringDecoder.decode("")}$timeStamp${StringDecoder.decode("")}$daySkyConDTOList)"
    }
}
