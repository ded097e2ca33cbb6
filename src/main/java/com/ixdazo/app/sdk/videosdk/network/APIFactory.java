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

    private APIFactory() {
    }

    public static void logError(String message) {
        Log.e("VideoSDK", message);
    }

    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        VideoSdk.Companion companion = VideoSdk.Companion;
        builder.connectTimeout(((Number) companion.getOptions().connectTimeout.first).longValue(), companion.getOptions().connectTimeout.second);
        builder.callTimeout(((Number) companion.getOptions().callTimeout.first).longValue(), companion.getOptions().callTimeout.second);
        builder.readTimeout(((Number) companion.getOptions().readTimeout.first).longValue(), companion.getOptions().readTimeout.second);
        builder.writeTimeout(((Number) companion.getOptions().writeTimeout.first).longValue(), companion.getOptions().writeTimeout.second);
        builder.protocols(CollectionsKt.listOf(Protocol.HTTP_1_1));
        if (companion.getOptions().debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(APIFactory::logError);
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    public final API buildAPI() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://api.service.example/");
        builder.client(this.buildOkHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Object api = builder.build().create(API.class);
        Intrinsics.checkNotNullExpressionValue(api, "Builder().baseUrl(\n     \u2026 .create(API::class.java)");
        return (API) api;
    }
}
