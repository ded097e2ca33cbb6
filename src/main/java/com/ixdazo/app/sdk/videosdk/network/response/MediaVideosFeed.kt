package com.ixdazo.app.sdk.videosdk.network.response

/** A page of the video feed. */
class MediaVideosFeed(val list: MutableList<Video> = ArrayList()) {

    /** A video of the feed, or an ad page the feed puts between the videos (isAd, adType). */
    class Video(
        var id: Int = 0,
        var videoId: String = "",
        var title: String = "",
        var source: String = "",
        var url: String = "",
        var isAd: Boolean = false,
        var adType: Int = 0,
        var hasNativeAd: Boolean = false,
    )
}
