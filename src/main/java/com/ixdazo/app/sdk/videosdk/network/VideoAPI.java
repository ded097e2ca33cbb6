package com.ixdazo.app.sdk.videosdk.network;

import android.os.Handler;
import android.os.Looper;

import com.ixdazo.app.sdk.videosdk.network.request.MediaVideosFeedRequest;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.ixdazo.app.sdk.videosdk.network.response.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The video service's calls: each runs its Repository request in the background and emits the
 * result on the main thread; no answer (a failed or refused request) is emitted as an error.
 */
public final class VideoAPI {
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static final class Call<T> {
        private final Function<Repository, T> request;

        Call(Function<Repository, T> request) {
            this.request = request;
        }

        public void emit(IResult<? super T> result) {
            Handler main = new Handler(Looper.getMainLooper());
            background.execute(() -> {
                T value = request.apply(Repository.Companion.getInstance());
                main.post(() -> {
                    if (value != null) result.onSuccess(value);
                    else result.onError(new IOException("no answer from the video service"));
                });
            });
        }
    }

    public static Call<Remote> remote() {
        return new Call<>(Repository::remote);
    }

    public static Call<Response<MediaVideosFeed>> mediaVideosFeed(MediaVideosFeedRequest request) {
        return new Call<>(repository -> repository.mediaVideosFeed(request));
    }
}
