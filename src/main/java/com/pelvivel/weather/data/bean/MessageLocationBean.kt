/*
 * Pairs a response status with a location result, neither nullable.
 */
package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

data class MessageLocationBean(
    @SerializedName("message")
    var message: MessageBean,
    @SerializedName("result")
    val result: LocationBean
)
