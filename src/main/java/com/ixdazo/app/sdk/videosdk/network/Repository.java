/*
 * Runs the API calls synchronously and turns each reply into its body or null. Every public method
 * builds its request from BaseRequest or the given request object, calls execute(), which blocks
 * the calling thread, and passes the reply through response(). Any exception, including a missing
 * body, is caught and also yields null, so null stands for every kind of failure.
 * Companion.getInstance builds a new Repository, with a new API and OkHttp client, on each call.
 */
package com.ixdazo.app.sdk.videosdk.network;

import kotlin.jvm.internal.Intrinsics;

import com.ixdazo.app.sdk.videosdk.network.request.BaseRequest;
import com.ixdazo.app.sdk.videosdk.network.request.MediaVideosFeedRequest;
import com.ixdazo.app.sdk.videosdk.network.request.ReportAuthorRequest;
import com.ixdazo.app.sdk.videosdk.network.request.ReportVideoRequest;
import com.ixdazo.app.sdk.videosdk.network.response.AccInfo;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.ixdazo.app.sdk.videosdk.network.response.Response;

import java.util.Map;

public final class Repository {
    public static final Companion Companion = new Companion();

    private final API api;

    /**
     * Only a successful reply with status exactly 200 counts; another 2xx such as 204 returns
     * null, and a 200 with no body makes checkNotNull throw NullPointerException, which the
     * calling method catches and turns into null.
     */
    private final <T> T response(retrofit2.Response<T> response) {
        if (response.isSuccessful() && response.code() == 200) {
            T body = response.body();
            Intrinsics.checkNotNull(body);
            return body;
        }
        return null;
    }

    private Repository(API api) {
        this.api = api;
    }

    public final Response<AccInfo> accInfo() {
        Response<AccInfo> accInfo = null;
        try {
            // The raw Map cast only changes the generic type so the query map fits the API's
            // Map<String, Object> parameter.
            retrofit2.Response<Response<AccInfo>> response = api.accInfo((Map<String, Object>) (Map) new BaseRequest().queryMap()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.accInfo(BaseRequest().queryMap()).execute()");
            accInfo = response(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accInfo;
    }

    public final Response<AccInfo> accNew() {
        Response<AccInfo> accNew = null;
        try {
            retrofit2.Response<Response<AccInfo>> response = api.accNew(new BaseRequest().requestBody()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.accNew(BaseRequest().requestBody()).execute()");
            accNew = response(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accNew;
    }

    public final Response<MediaVideosFeed> mediaVideosFeed(MediaVideosFeedRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Response<MediaVideosFeed> mediaVideosFeed = null;
        try {
            retrofit2.Response<Response<MediaVideosFeed>> response = api.mediaVideosFeed((Map<String, Object>) (Map) request.queryMap()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.mediaVideosFeed(request.queryMap()).execute()");
            mediaVideosFeed = response(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaVideosFeed;
    }

    /**
     * Fetches from the absolute remoteUrl; unlike the other calls it swallows exceptions without
     * printing them and returns null.
     */
    public final Remote remote() {
        Remote remote = null;
        try {
            retrofit2.Response<Remote> response = api.remote(APIFactory.remoteUrl).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.remote().execute()");
            remote = response(response);
        } catch (Exception e) {
        }
        return remote;
    }

    public final Response<Object> reportAuthor(ReportAuthorRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Response<Object> reportAuthor = null;
        try {
            retrofit2.Response<Response<Object>> response = api.reportAuthor(request.requestBody()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.reportAuthor(request.requestBody()).execute()");
            reportAuthor = response(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportAuthor;
    }

    public final Response<Object> reportVideo(ReportVideoRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        Response<Object> reportVideo = null;
        try {
            retrofit2.Response<Response<Object>> response = api.reportVideo(request.requestBody()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "api.reportVideo(request.requestBody()).execute()");
            reportVideo = response(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportVideo;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Not cached: each call builds a new API through APIFactory, reading the current apiBase
         * and config.
         */
        public final Repository getInstance() {
            return new Repository(APIFactory.INSTANCE.buildAPI());
        }
    }
}
