/*
 * No-op IResult that ignores both outcomes, only checking that onError receives a non-null
 * exception.
 */
package com.ixdazo.app.sdk.videosdk.network;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultResult<T> implements IResult<T> {
    @Override
    public void onError(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onSuccess(T response) {
    }
}
