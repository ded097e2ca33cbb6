package com.ixdazo.app.sdk.videosdk.network.response

/** A video service account: the uid and token that BaseRequest sends. */
class AccInfo(val uid: String = "", val utk: String = "")
