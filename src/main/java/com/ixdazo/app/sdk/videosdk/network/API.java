/*
 * Retrofit service for the video backend: each method maps to one HTTP call whose relative path is
 * resolved against the base URL given to Retrofit, and returns a Call for the caller to execute.
 * GET endpoints send their map as query parameters, POST endpoints send a prebuilt RequestBody
 * unchanged, and all replies but remote are wrapped in the app's own Response type, not
 * retrofit2's.
 */
package com.ixdazo.app.sdk.videosdk.network;

import com.ixdazo.app.sdk.videosdk.network.response.AccInfo;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.ixdazo.app.sdk.videosdk.network.response.Response;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface API {
    @GET("open/api/acc/info")
    Call<Response<AccInfo>> accInfo(@QueryMap Map<String, Object> parameters);

    @POST("open/api/acc/new")
    Call<Response<AccInfo>> accNew(@Body RequestBody requestBody);

    @GET("open/api/media/videos/feed")
    Call<Response<MediaVideosFeed>> mediaVideosFeed(
            @QueryMap Map<String, Object> parameters
    );

    @GET("open/api/media/video/detail")
    Call<Response<MediaVideosFeed.Video>> mediaVideosFeedDetailById(
            @QueryMap Map<String, Object> parameters
    );

    @GET
    Call<Remote> remote(@Url String url);

    @POST("open/api/report/author")
    Call<Response<Object>> reportAuthor(@Body RequestBody requestBody);

    @POST("open/api/report/media/video")
    Call<Response<Object>> reportVideo(@Body RequestBody requestBody);
}
