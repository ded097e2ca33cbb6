/*
 * Computes a request signature. Values are collected under string keys; reckon then sorts the keys
 * and joins the non-empty pairs as key=value with & after a "_secret=" prefix built from
 * VideoSdk.config.appId. It hashes the UTF-8 text with SHA and writes each digest byte as two
 * characters from HEX_DIGITS. The put methods and putAll fill the shared item map and return this
 * for chaining, and isCorrect recomputes the signature and compares it with the given one.
 */
package com.ixdazo.app.sdk.videosdk.network;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.video.feed.VideoSdk;

public final class Signature {
    /**
     * A HashMap, so order comes only from the sort at signing time, and a repeated key keeps its
     * last value.
     */
    private final Map<String, String> item = new HashMap<>();

    private StringBuilder buildRequestString() {
        ArrayList<String> keys = new ArrayList<String>(item.keySet());
        // Example: item {b=2, a=1, c=""} sorts to a, b, c and yields "_secret=" + appId +
        // "&a=1&b=2"; c is skipped for being empty.
        Collections.sort(keys);
        final VideoSdk.SdkSettings config = VideoSdk.config;
        // Without VideoSdk.config the intrinsic throws for an uninitialized property, so config
        // must be set before any signature is computed.
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            return null;
        }
        final String secret = config.appId;
        final StringBuilder builder = new StringBuilder("_secret=" + secret);
        for (String key : keys) {
            final String value = item.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.append("&");
                builder.append(key);
                builder.append("=");
                builder.append(value);
            }
        }
        return builder;
    }

    public boolean isCorrect(String sign) {
        Intrinsics.checkNotNullParameter(sign, "sign");
        return Intrinsics.areEqual(reckon(), sign);
    }

    /**
     * Empty or null values are dropped here and never enter the map.
     */
    public Signature put(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!TextUtils.isEmpty(value)) {
            item.put(key, value);
        }
        return this;
    }

    public Signature put(String key, Map<String, String> datum) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (datum == null || datum.isEmpty()) {
            return this;
        }
        // Nested values are flattened under the key plus a dot: put("user", {id=7}) stores
        // "user.id"=7, and an empty key stores "id" with no prefix. These values are not filtered,
        // but empty ones are skipped when the string is built.
        String namespaceHandle = TextUtils.isEmpty(key) ? "" : key + ".";
        Iterator<Map.Entry<String, String>> it = datum.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            item.put(namespaceHandle + entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Used by putAll: null values are skipped, Map values are flattened through the overload
     * above, and anything else is stored as its toString().
     */
    private Signature put(String name, Object value) {
        if (value == null) {
            return this;
        }
        if (value instanceof Map) {
            //noinspection unchecked
            put(name, (Map<String, String>) value);
        } else {
            item.put(name, value.toString());
        }
        return this;
    }

    public Signature putAll(Map<String, ? extends Object> args) {
        Intrinsics.checkNotNullParameter(args, "args");
        Iterator<? extends Map.Entry<String, ? extends Object>> it = args.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ? extends Object> entry = it.next();
            put(entry.getKey(), (Object) entry.getValue());
        }
        return this;
    }

    public String reckon() {
        //计算签名
        final String text = buildRequestString().toString();
        return SHA.INSTANCE.encode(text);
    }

    public static final class SHA {
        public static final SHA INSTANCE = new SHA();
        private static final char[] HEX_DIGITS = {'A', 'B', 'C', 'D', 'E', 'F', '9', '8', '7', '6', '5', '4', '3', '2', '1', '0'};

        private SHA() {
        }

        /**
         * Each byte gives two characters, high four bits first, so a 20-byte digest becomes 40
         * characters.
         */
        private String getFormattedText(byte[] bytes) {
            int len = bytes.length;
            StringBuilder buf = new StringBuilder(len * 2);
            for (byte b : bytes) {
                buf.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                buf.append(HEX_DIGITS[b & 0x0f]);
            }
            String formattedText = buf.toString();
            Intrinsics.checkNotNullExpressionValue(formattedText, "buf.toString()");
            return formattedText;
        }

        public String encode(String str) {
            Intrinsics.checkNotNullParameter(str, "str");
            try {
                // The name "SHA" selects SHA-1 in standard Java providers; any failure is rethrown
                // as a RuntimeException that carries only the message.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                byte[] bytes = str.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                messageDigest.update(bytes);
                byte[] digest = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "messageDigest.digest()");
                return getFormattedText(digest);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }
}
