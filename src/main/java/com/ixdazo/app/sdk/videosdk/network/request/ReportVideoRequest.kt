package com.ixdazo.app.sdk.videosdk.network.request

import com.google.gson.annotations.SerializedName

/** Reports a video, with the reason's server key. */
class ReportVideoRequest(
    @SerializedName("videoId") val videoId: String,
    @SerializedName("reason") val reason: String,
) : BaseRequest()
