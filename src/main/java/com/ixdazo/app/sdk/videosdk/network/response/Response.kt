package com.ixdazo.app.sdk.videosdk.network.response

/** The video service's answer: its data, or msg telling why there is none. */
class Response<T>(val msg: String? = null, val data: T? = null)
