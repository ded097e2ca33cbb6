/*
 * Builds the Retrofit API used by Repository: buildAPI creates a fresh OkHttp client from the
 * timeouts and debug flag in VideoSdk.configHolder, points Retrofit at apiBase and parses replies
 * with Gson. apiBase and remoteUrl come from system properties when the class loads and can be
 * reassigned later. Only APIs built after a change see a new apiBase, while remoteUrl is read by
 * Repository on each remote call.
 */
package com.ixdazo.app.sdk.videosdk.network;

import android.util.Log;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.video.feed.VideoSdk;

public final class APIFactory {
    public static final APIFactory INSTANCE = new APIFactory();

    /** The video API's address: -Dvideo.api or this field points it elsewhere (a stand-in on 127.0.0.1). */
    public static String apiBase = System.getProperty("video.api", "https://api.service.example/");
    /** remote.json's address: -Dvideo.remote or this field points it elsewhere. */
    public static String remoteUrl = System.getProperty("video.remote", "https://cdn.service.example/remote.json");

    private APIFactory() {
    }

    /**
     * Sink for the debug logging interceptor, writing each line at error level under the VideoSDK
     * tag.
     */
    public static void logError(String message) {
        Log.e("VideoSDK", message);
    }

    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        VideoSdk.ConfigHolder configHolder = VideoSdk.configHolder;
        // Each timeout is a pair whose first value is the amount and second the unit, matching
        // OkHttp's timeout(long, TimeUnit) overloads; the config is read again for every field.
        builder.connectTimeout(configHolder.getConfig().connectTimeout.getFirst(), configHolder.getConfig().connectTimeout.getSecond());
        builder.callTimeout(configHolder.getConfig().callTimeout.getFirst(), configHolder.getConfig().callTimeout.getSecond());
        builder.readTimeout(configHolder.getConfig().readTimeout.getFirst(), configHolder.getConfig().readTimeout.getSecond());
        builder.writeTimeout(configHolder.getConfig().writeTimeout.getFirst(), configHolder.getConfig().writeTimeout.getSecond());
        // Limits connections to HTTP/1.1, so HTTP/2 is never negotiated.
        builder.protocols(CollectionsKt.listOf(Protocol.HTTP_1_1));
        // In debug mode, BODY level logs headers and the full request and response bodies of every
        // call.
        if (configHolder.getConfig().debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(APIFactory::logError);
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    public final API buildAPI() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL without a trailing slash, so any replacement apiBase must
        // end with /.
        builder.baseUrl(apiBase);
        builder.client(this.buildOkHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        API api = builder.build().create(API.class);
        Intrinsics.checkNotNullExpressionValue(api, "Builder().baseUrl(\n     \u2026 .create(API::class.java)");
        return api;
    }
}
