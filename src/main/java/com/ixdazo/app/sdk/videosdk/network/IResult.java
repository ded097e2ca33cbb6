package com.ixdazo.app.sdk.videosdk.network;

/**
 * What a {@link VideoAPI} call reports to, on the main thread.
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
