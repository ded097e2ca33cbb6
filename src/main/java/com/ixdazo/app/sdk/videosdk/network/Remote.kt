package com.ixdazo.app.sdk.videosdk.network

/**
 * remote.json: where the video feed puts its ads. videoNativeConfig marks videos that carry a native
 * ad, feedNativeConfig places ad pages between the videos (interstitial: the percent of them shown
 * as interstitials).
 */
data class Remote(
    val videoNativeConfig: NativeConfig = NativeConfig(3, 4),
    val feedNativeConfig: NativeConfig = NativeConfig(2, 5),
) {
    data class NativeConfig(val initial: Int = 0, val interval: Int = 0, val interstitial: Int = 0)

    companion object {
        /** The settings in use until App start has fetched remote.json. */
        var instance = Remote()
    }
}
