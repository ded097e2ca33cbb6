/*
 * Wraps either an Android Bundle or a string-keyed map, whichever create received, and converts to
 * the other form on request. A conversion builds a new object on every call and turns every value
 * into a string with String.valueOf, so a null value becomes "null" and an integer 3 becomes "3".
 * Asking for the stored form returns that very object. The constructors are private, so the create
 * methods, which throw on a null argument, are the only way in.
 */
package com.ixdazo.app.sdk.videosdk.data;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBundle {
    public static final Companion Companion = new Companion();
    /**
     * Exactly one of bundle and map is set, by the constructor used; the other stays null.
     */
    private Bundle bundle;
    private Map<String, ? extends Object> map;

    private MapBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private MapBundle(Map<String, ? extends Object> map) {
        this.map = map;
    }

    /**
     * Every entry is stored with putString, so the resulting Bundle holds only strings whatever
     * the map's value types.
     */
    private final Bundle asBundle(Map<String, ? extends Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    /**
     * LinkedHashMap keeps the Bundle's keySet iteration order in the result.
     */
    private final Map<String, String> asMap(Bundle bundle) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String k : bundle.keySet()) {
            Intrinsics.checkNotNullExpressionValue(k, "k");
            map.put(k, String.valueOf(bundle.get(k)));
        }
        return map;
    }

    public static final MapBundle create(Bundle bundle) {
        return Companion.create(bundle);
    }

    public static final MapBundle create(Map<String, ? extends Object> map) {
        return Companion.create(map);
    }

    /**
     * Returns the stored Bundle itself when there is one, otherwise a fresh conversion of the map,
     * so changes to the result reach this object only in the first case.
     */
    public final Bundle asBundle() {
        Bundle bundle;
        if (this.bundle != null) {
            bundle = this.bundle;
            if (bundle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bundle");
                return null;
            }
        } else {
            Map<String, ? extends Object> map = this.map;
            if (map == null) {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                return null;
            }
            bundle = asBundle(map);
        }
        return bundle;
    }

    /**
     * Same rule in reverse: a stored map is returned as is, while a Bundle is converted into a new
     * map of strings.
     */
    public final Map<String, Object> asMap() {
        Map<String, ? extends Object> map;
        if (this.map != null) {
            map = this.map;
            if (map == null) {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                return null;
            }
        } else {
            Bundle bundle = this.bundle;
            if (bundle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bundle");
                return null;
            }
            map = asMap(bundle);
        }
        return (Map<String, Object>) map;
    }

    public static final class Companion {
        private Companion() {
        }

        public final MapBundle create(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            return new MapBundle(bundle);
        }

        public final MapBundle create(Map<String, ? extends Object> map) {
            Intrinsics.checkNotNullParameter(map, "map");
            return new MapBundle(map);
        }
    }
}
