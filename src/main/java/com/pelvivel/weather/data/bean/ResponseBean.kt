package com.pelvivel.weather.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 网络请求返回通用bean
 */
data class ResponseBean<T>(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName(value = "msg", alternate = ["message"])
    val message: String? = null,
    @SerializedName("result")
    var result: T
) : Serializable
