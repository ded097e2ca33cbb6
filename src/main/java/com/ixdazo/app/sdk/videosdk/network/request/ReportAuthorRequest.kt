package com.ixdazo.app.sdk.videosdk.network.request

import com.google.gson.annotations.SerializedName

/** Reports an author, with the reason's server key. */
class ReportAuthorRequest(
    @SerializedName("authorId") val authorId: String,
    @SerializedName("reason") val reason: String,
) : BaseRequest()
