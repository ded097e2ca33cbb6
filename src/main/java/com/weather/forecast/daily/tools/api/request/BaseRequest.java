/*
 * Turns a request object's Gson-serialized fields, including the `_timestamp` fixed at
 * construction, into a string map. It then adds a `_sign` value produced by `RequestSigner` from
 * those params. The signed map is returned either as a query map or as an OkHttp form body. Each
 * output call rebuilds the map and computes a fresh signature, but the timestamp stays the
 * construction-time value.
 */
package com.weather.forecast.daily.tools.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.api.request.RequestSigner;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BaseRequest {
    @SerializedName("_timestamp")
    private final long timestamp;

    /**
     * The timestamp is in epoch milliseconds, taken once, so every map and body built from this
     * instance carries the same `_timestamp`.
     */
    public BaseRequest() {
        timestamp = System.currentTimeMillis();
    }

    private final Map<String, String> getRequestMap() {
        final Type type = TypeToken.getParameterized(HashMap.class, String.class, String.class).getType();
        final Gson gson = new Gson();
        // Round-trips the object through JSON into a `HashMap<String, String>`, so each serialized
        // field becomes one entry keyed by its serialized name.
        return gson.fromJson(new Gson().toJson(this), type);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Map<String, String> queryMap() {
        final Map<String, String> requestMap = getRequestMap();
        final RequestSigner requestSigner = new RequestSigner();
        requestSigner.addParams(requestMap);
        // `_sign` is put only after `sign()` has run, so the signature is computed from the field
        // params alone.
        requestMap.put("_sign", requestSigner.sign());
        return requestMap;
    }

    public final RequestBody requestBody() {
        final Map<String, String> requestMap = getRequestMap();
        final RequestSigner requestSigner = new RequestSigner();
        requestSigner.addParams(requestMap);
        requestMap.put("_sign", requestSigner.sign());
        final FormBody.Builder builder = new FormBody.Builder();

        // Form fields follow the `HashMap`'s iteration order, not field declaration order.
        for (Map.Entry<String,String> pair: requestMap.entrySet() ) {
            builder.add(pair.getKey(), pair.getValue());
        }

        return builder.build();
    }
}
