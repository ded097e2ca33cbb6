package com.ixdazo.app.sdk.videosdk.network.request

import com.google.gson.annotations.SerializedName

/** Asks for one page of the feed (from 1); the page is signed with the common fields. */
class MediaVideosFeedRequest(@SerializedName("page") val page: String) : BaseRequest()
