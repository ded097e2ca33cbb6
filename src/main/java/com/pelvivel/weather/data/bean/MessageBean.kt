/*
 * Carries a response status: numeric code, optional message text and server time as a Long.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

data class MessageBean(
        @SerializedName("code")
        var code: Int = 0,
        @SerializedName("messageInfo")
        val messageInfo: String? = null,
        @SerializedName("serverTime")
        val serverTime: Long = 0L
)
