/*
 * Loads native ads for one ad unit and scene through the AdEngine SDK, reports each load, show,
 * click and failure to AdReporter, and forwards the outcome to an AdCallback. Builder sets the
 * size and then calls buildRequest, so the request is ready before any load. load delivers results
 * to the shared callbackHolder. loadAndShow wraps the caller's Activity and container in an
 * ActivityBoundCallback, which shows the ad once it has loaded. showAd does the same with a
 * supplied renderer. renderInto places an auto-refreshing container in the parent. If the Context
 * is a LifecycleOwner, the shared callback is cleared when it is destroyed.
 */
package com.ad.fl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ad.fl.ad.AdReporter;
import com.ad.fl.ad.AdSlots;
import com.ad.fl.ad.AutoRefreshRenderAdView;
import com.fl.libray.common.util.Producer;
import com.milavia.ad.sdk.p;
import com.pelvivel.weather.StringDecoder;
import com.pelvivel.weather.policy.AdPolicies;
import com.pelvivel.weather.utils.AdGate;
import com.xyz.dom.utils.DisplayUtils;

import ads.core.AdEngine;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class FLAdLoader {

    public static final String REPORT_TYPE;
    public static final String REPORT_REASON;
    private final String scene;
    private final String adUnitId;
    private final String extraTag;
    /**
     * -1 means no size was set; buildRequest turns a negative size into 0 px and converts any
     * other value from dp.
     */
    private int adType = 1;
    private int widthDp = -1;
    private int heightDp = -1;
    /**
     * Built once by buildRequest and reused by every load call; it stays null until buildRequest
     * runs.
     */
    private com.milavia.ad.sdk.l_2 adRequest;
    private Context context;
    /**
     * Shared by load and by ActivityBoundCallback; setCallback and clearCallback change the
     * callback that any pending load will reach.
     */
    private CallbackHolder<AdCallback> callbackHolder = new CallbackHolder<>(null);

    static {
        StringDecoder.decode("");
        REPORT_TYPE = StringDecoder.decode("");
        StringDecoder.decode("");
        REPORT_REASON = StringDecoder.decode("");
        StringDecoder.decode("");
    }

    FLAdLoader(Context context, String adUnitId,
               String scene, String extraTag) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.scene = scene;
        this.extraTag = null;

        // The automatic clearing on ON_DESTROY happens only when the Context is a LifecycleOwner,
        // such as a lifecycle-aware Activity.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    static void clearCallback(FLAdLoader loader) {
        loader.callbackHolder.set(null);
    }

    /**
     * Shows an ad that has already loaded. If the engine has none cached for this unit, the method
     * reports a show failure. If source.c() is non-null, it renders through ActivityRenderer with
     * a NativeShowListener. If source.a() equals o.a_2.e, it renders through ViewRenderer. Any
     * other case is reported as a show failure. callback may be null, and each path checks it.
     */
    static void loadAd(final FLAdLoader loader, Activity activity,
                       ViewGroup container, AdRenderer listener, AdCallback callback) {
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        com.milavia.ad.sdk.o source = ((AdEngine) adSdk).getLoadedAd(loader.context, loader.adUnitId);
        if (source == null) {
            AdReporter.reportShowFailed(loader.adUnitId,
                    FLAdLoader.REPORT_REASON,
                    loader.scene, FLAdLoader.REPORT_TYPE, false, 0);
            if (callback != null) {
                callback.onShowFailed(new AdError(StringDecoder.decode("")));
            }
            return;
        }
        p channel = source.c();
        if (channel != null) {
            com.milavia.ad.sdk.b_2 params = channel.a();
            NativeShowListener request = new NativeShowListener(loader.context,
                    params, loader.scene, new ShowListener(callback, loader.scene));
            source.b(activity, new AdRenderer.ActivityRenderer(source, activity, container, listener),
                    loader.adUnitId, request);
        } else {
            if (source.a() == com.milavia.ad.sdk.o.a_2.e) {
                source.b(activity, new AdRenderer.ViewRenderer(source, container),
                        loader.adUnitId, new ShowListener(callback, loader.scene));
            } else {
                AdReporter.reportShowFailed(loader.adUnitId,
                        REPORT_REASON,
                        loader.scene, REPORT_TYPE, false, 0);
                if (callback != null) {
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * Availability follows a fixed order: a blocked AdGate gives false, and a null unit id gives
     * false. A unit with no matching policy gives true. A matching policy gives its enabled flag,
     * and a disabled policy is reported as a load failure. alwaysShow only reaches that report.
     */
    private boolean isAvailable(boolean alwaysShow) {
        if (AdGate.isBlocked()) {
            return false;
        }
        if (adUnitId != null) {
            AdPolicies.Policy policy = AdPolicies.find(AdSlots.POLICY_KEYS.get(adUnitId));
            if (policy != null) {
                if (policy.isEnabled()) {
                    return true;
                } else {
                    AdReporter.reportLoadFailed(adUnitId,
                            StringDecoder.decode(""), scene, StringDecoder.decode(""), alwaysShow, 0);
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    void buildRequest() {
        final String adUnitId = this.adUnitId;
        // For example, heightDp 50 becomes dpToPx(context, 50), and heightDp -1 becomes 0.
        final int height = heightDp >= 0 ? DisplayUtils.dpToPx(context, heightDp) : 0;
        final int width = widthDp >= 0 ? DisplayUtils.dpToPx(context, widthDp) : 0;
        final int adType = this.adType;
        com.milavia.ad.sdk.l_2 request = new com.milavia.ad.sdk.l_2();
        request.a = adUnitId;
        request.b = height;
        request.c = width;
        request.e = false;
        request.d = adType;
        adRequest = request;
    }

    public void showAd(Activity activity, AutoRefreshRenderAdView adContainer,
                       Producer rendererProvider, boolean bidding) {
        // The start time is passed to LoadCallback, which uses it to measure load delay.
        long start = System.currentTimeMillis();
        AdReporter.reportLoad(adUnitId,
                scene, REPORT_TYPE, false, 0);
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        // Unlike the other entry points, this path skips isAvailable. It casts the renderer
        // supplied by rendererProvider to AdRenderer and gives the load its own holder, so
        // setCallback does not redirect this load.
        LoadCallback callback = new LoadCallback(new CallbackHolder<>(
                new ActivityBoundCallback(activity, adContainer, (AdRenderer) rendererProvider.call())), scene, start);
        ((AdEngine) adSdk)
                .loadAd(context, adRequest, callback);
    }

    /**
     * 异步加载广告
     */
    public void load() {
        if (!isAvailable(true)) {
            // Unavailability is reported only through onLoadFailed on the shared callback; when no
            // callback is set it is silently dropped.
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                StringBuilder tag = new StringBuilder().append(StringDecoder.decode(""))
                        .append(extraTag).append("").append(adUnitId);
                callback.onLoadFailed(new AdError(tag.toString()));
            }
            return;
        }
        long start = System.currentTimeMillis();
        AdReporter.reportLoad(adUnitId, scene, REPORT_TYPE, false, 0);

        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        ((AdEngine) adSdk).loadAd(context, adRequest, new LoadCallback(callbackHolder, scene, start));
    }

    /**
     * 异步加载广告，然后尽快展示在Activity指定的容器内
     */
    public void loadAndShow(Activity activity, ViewGroup parent,
                            AdRenderer listener) {
        if (!isAvailable(true)) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                StringBuilder tag = new StringBuilder().append(StringDecoder.decode(""))
                        .append(extraTag).append("").append(adUnitId);
                callback.onLoadFailed(new AdError(tag.toString()));
            }
            return;
        }
        long start = System.currentTimeMillis();
        AdReporter.reportLoad(adUnitId, scene, REPORT_TYPE, false, 0);
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        // The wrapper sits in a fresh holder, so clearCallback cannot stop it; when the load
        // succeeds, it forwards to the shared callback and then shows the ad.
        ActivityBoundCallback callbackWrapper = new ActivityBoundCallback(activity, parent, listener);
        ((AdEngine) adSdk).loadAd(context, adRequest, new LoadCallback(new CallbackHolder<AdCallback>(callbackWrapper), scene, start));
    }

    /**
     * 异步加载广告，无论何时填充，都会根据渲染策略定期替换广告。
     */
    public void renderInto(Activity activity, ViewGroup parent, Producer<AdRenderer> rendererProvider, AdPolicies.Policy policy) {
        if (!isAvailable(true)) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                StringBuilder tag = new StringBuilder().append(StringDecoder.decode(""))
                        .append(extraTag).append("").append(adUnitId);
                callback.onLoadFailed(new AdError(tag.toString()));
            }
            return;
        }
        // This method starts no load itself; it wires a refresh listener back to this loader and
        // hands the activity and policy to the container in setup.
        AutoRefreshRenderAdView adContainer = new AutoRefreshRenderAdView(activity);
        adContainer.setRefreshListener(new RefreshListener(this, activity, adContainer, rendererProvider));

        // Any views already in the parent are discarded, so repeated calls replace the ad slot
        // instead of stacking slots.
        parent.removeAllViews();
        final ViewGroup.LayoutParams parentLp = parent.getLayoutParams();
        // A weighted LinearLayout slot gets filled completely; otherwise the ad wraps its height
        if (parentLp instanceof LinearLayout.LayoutParams
                && ((LinearLayout.LayoutParams) parentLp).weight != 0) {
            parent.addView(adContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            parent.addView(adContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        adContainer.setup(activity, policy);
    }

    public void setCallback(AdCallback callback) {
        this.callbackHolder.set(callback);
    }

    /**
     * Inner class so it can reach this loader; clearing the callback on ON_DESTROY keeps late SDK
     * results from reaching a destroyed screen.
     */
    private class MyLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroyed() {
            FLAdLoader.clearCallback(FLAdLoader.this);
        }
    }

    /**
     * Non-static so it can read this loader's callbackHolder, adUnitId and scene; it both forwards
     * load results and starts the show.
     */
    private class ActivityBoundCallback extends AdCallback {
        WeakReference<Activity> activityRef;
        ViewGroup container;
        AdRenderer listener;

        public ActivityBoundCallback(Activity activity, ViewGroup container, AdRenderer listener) {
            this.activityRef = new WeakReference<>(activity);
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void onLoaded(boolean alwaysShow) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                // The shared callback always receives true here, whatever value the load reported.
                callback.onLoaded(true);
            }
            Activity activity = activityRef.get();
            // A collected, finishing or destroyed Activity is reported as a show failure and is
            // never rendered into.
            if (activity != null &&
                    !activity.isFinishing() && !activity.isDestroyed()) {
                AdReporter.reportShowStart(adUnitId,
                        scene, StringDecoder.decode(""), false);

                // The shared callback, which may be null, also receives the show events through
                // ShowListener.
                FLAdLoader.loadAd(FLAdLoader.this, activity, container, listener, callback);
            } else {
                AdReporter.reportShowFailed(adUnitId, StringDecoder.decode(""), scene, StringDecoder.decode(""), false, 0);
                if (callback != null) {
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }

        @Override
        public void onLoadFailed(AdError err) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(err);
            }
        }

    }

    /**
     * Static, so it holds no loader; it reads its holder at delivery time, so a cleared holder
     * turns results into no-ops.
     */
    private static class LoadCallback implements com.milavia.ad.sdk.i_2 {
        private final CallbackHolder<AdCallback> callback;
        private String scene;
        private long start;

        public LoadCallback(CallbackHolder<AdCallback> callback, String scene, long start) {
            this.callback = callback;
            this.scene = scene;
            this.start = start;
        }

        @Override
        public void a(String adId) {
            // Delay is wall-clock time since the request was made; for example, a start of 1000
            // and a callback at 1450 give 450 ms.
            long delay = System.currentTimeMillis() - start;
            AdReporter.reportLoaded(adId,
                    scene, StringDecoder.decode(""), false, false, 0, delay);
            AdCallback callback = this.callback.get();
            if (callback != null) {
                callback.onLoaded(false);
            }
        }

        @Override
        public void onError(String adUnitId) {
            AdReporter.reportLoadFailed(adUnitId,
                    StringDecoder.decode(""), this.scene, StringDecoder.decode(""), false, 0);
            AdCallback callback = this.callback.get();
            if (callback != null) {
                // The failure message is the ad unit id reported by the SDK.
                callback.onLoadFailed(new AdError(adUnitId));
            }
        }

    }

    public static class Builder {

        private String adUnitId;
        private Context context;
        private int width;
        private String scene;

        public Builder(Context context) {
            this.context = context;
        }

        public FLAdLoader build() {
            // build throws NullPointerException when the ad unit id or scene was not set; width is
            // optional.
            Objects.requireNonNull(adUnitId, StringDecoder.decode(""));
            Objects.requireNonNull(scene, StringDecoder.decode(""));
            FLAdLoader loader = new FLAdLoader(
                    context,
                    adUnitId,
                    scene,
                    null
            );
            // Height is always 0, so the request always asks for 0 px height.
            loader.heightDp = 0;
            // width defaults to 0, so an unset width becomes 0 dp. A negative width leaves -1,
            // which also gives 0 px.
            if (width >=0 ) {
                loader.widthDp = width;
            }
            loader.buildRequest();
            return loader;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }
    }

    /**
     * Reports show and click events and forwards all five SDK events to the callback, which may be
     * null. Close and reward events are forwarded but not reported.
     */
    private static class ShowListener implements com.milavia.ad.sdk.h_2 {

        private final AdCallback callback;
        private String scene;

        public ShowListener(AdCallback callback, String scene) {
            this.callback = callback;
            this.scene = scene;
        }

        @Override
        public void onAdError(String adUnitId) {
            AdReporter.reportShowFailed(adUnitId,
                    StringDecoder.decode(""), this.scene, StringDecoder.decode(""), false, 0);
            if (this.callback != null) {
                this.callback.onShowFailed(new AdError(adUnitId));
            }
        }

        @Override
        public void onAdShow(String adUnitId, String thirdPartyId, String requestId) {
            AdReporter.reportShown(adUnitId, this.scene, StringDecoder.decode(""), false, 0);
            if (this.callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdClicked(String adUnitId, String thirdPartyId, String requestId) {
            AdReporter.reportClick(adUnitId, this.scene, StringDecoder.decode(""));
            if (this.callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose(String adUnitId) {
            if (this.callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onRewardedVideo(String adUnitId, String thirdPartyId, String requestId) {
            if (this.callback != null) {
                callback.onReward();
            }
        }
    }
}
