/*
 * Wraps an ad SDK to load and show ads for one slot and app id, and reports each outcome to
 * AdReporter and to a caller's FLLoaderListener. A Builder checks the ids and the lifecycle owner,
 * creates the loader and builds its request once. start and loadWithSupplier then submit an AdTask
 * holding this loader to AdTaskManager. loadAd only loads and notifies the listener. loadInto puts
 * a DelegateCallback between the SDK and the listener, so a successful load goes straight to
 * showAd while the owner is at least STARTED. Failure and show callbacks call
 * AdTaskManager.finish, and the owner's ON_DESTROY clears the listener and removes the owner from
 * the manager.
 */
package com.ad.fl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ad.fl.ad.AdReporter;
import com.milavia.ad.sdk.p;
import com.pelvivel.weather.StringDecoder;
import com.xyz.dom.utils.DisplayUtils;

import h.e.g0;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.jvm.functions.Function0;

/**
 * 同步广告加载器
 */
@SuppressWarnings("unused")
public final class SyncFLAdLoader {
    private Context context;
    private final String slotId;
    private final String appId;
    /**
     * These are defaults kept when the Builder gives no positive adType or a negative height; -1
     * makes buildAdRequest use 0 px.
     */
    private int adType = 1;
    private int widthDp = -1;
    private int heightDp = -1;
    private Object tag;
    /**
     * The LoadCallback made in loadAd gets this same holder, so setListener or clearListener
     * called after a load starts still changes who that callback notifies; loadInto gives its
     * callback a separate holder.
     */
    private final ValueHolder<FLLoaderListener> listenerHolder = new ValueHolder<>(null);
    /**
     * Built once by buildAdRequest when the Builder runs, then passed unchanged to every loadAd
     * and loadInto call.
     */
    private com.milavia.ad.sdk.l_2 adRequest;
    private final LifecycleOwner lifecycleOwner;

    /**
     * SyncFLAdLoader构造函数
     */
    SyncFLAdLoader(Context context, LifecycleOwner lifecycleOwner, String slotId, String appId, @SuppressWarnings("unused") String extra) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.slotId = slotId;
        this.appId = appId;
        // A null owner skips registration, so the listener is never cleared by the lifecycle; the
        // Builder rejects null, but this package-private constructor does not.
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * On ON_DESTROY it drops the listener, so callbacks that arrive after the screen is gone reach
     * no one, and calls removeOwner on AdTaskManager for this owner.
     */
    private class MyLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            SyncFLAdLoader.clearListener(SyncFLAdLoader.this);
            AdTaskManager.getInstance().removeOwner(lifecycleOwner);
        }
    }

    static void clearListener(SyncFLAdLoader loader) {
        loader.listenerHolder.set(null);
    }

    /*package*/void buildAdRequest() {
        // A negative dp counts as unset and maps to 0 px; the Builder always sets widthDp to 0, so
        // width is 0 px either way.
        int widthPx = widthDp >= 0 ? DisplayUtils.dp2px(context, widthDp) : 0;
        int heightPx = heightDp >= 0 ? DisplayUtils.dp2px(context, heightDp) : 0;
        com.milavia.ad.sdk.l_2 request = new com.milavia.ad.sdk.l_2();
        // Height goes into b and width into c; keep this pairing if the dp fields change.
        request.a = slotId;
        request.b = heightPx;
        request.c = widthPx;
        request.e = false;
        request.d = adType;
        this.adRequest = request;
    }

    /**
     * 加载广告
     */
    /*package*/void loadAd() {
        // The start time lets LoadCallback report how long the load took, in milliseconds.
        long now = System.currentTimeMillis();
        // releaseLoader is true here, so a successful load also finishes the task, and the
        // callback shares listenerHolder, so this loader's current listener is notified directly.
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        ((g0) adSdk).e(context, adRequest, new LoadCallback(this, this.listenerHolder, appId, now, true));
    }

    /**
     * 开始加载
     */
    public void start() {
        // Submits a load-only task. If the manager reports it is disabled, finish is called right
        // after submit.
        AdTask loadTask = new AdTask(this);
        AdTaskManager.getInstance().submit(loadTask);
        if (AdTaskManager.getInstance().isDisabled()) {
            AdTaskManager.getInstance().finish(this);
        }
    }

    /*package*/static void showAd(SyncFLAdLoader loader,
                                  Activity activity,
                                  ViewGroup container,
                                  AdViewRenderer adCallback,
                                  FLLoaderListener listener,
                                  SyncFLAdLoader sdkAdUnitRef) {
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        // Looks up what the SDK holds for this slot and picks a render path: NativeRenderer when
        // c() returns non-null, ContainerRenderer when a() equals the e constant, otherwise a show
        // error.
        com.milavia.ad.sdk.o ad = ((g0) adSdk).c(loader.context, loader.slotId);
        if (ad != null) {
            p platform = ad.c();
            if (platform != null) {
                com.milavia.ad.sdk.b_2 sdkAdInfo = platform.a();
                // The native path's listener is built around an InteractionCallback that carries
                // the caller's listener, the app id, the tag and a reference to the loader.
                NativeAdInteractionListener interactionListener = new NativeAdInteractionListener(loader.context, sdkAdInfo, loader.appId, new InteractionCallback(listener, loader.appId, loader.tag, sdkAdUnitRef));
                ad.b(
                        activity,
                        new AdViewRenderer.NativeRenderer(ad, activity, container, adCallback),
                        loader.slotId,
                        interactionListener
                );
            } else {
                // When c() gives nothing, only an ad whose a() equals e can be rendered straight
                // into the container; any other value falls to the error branch.
                if (ad.a() == com.milavia.ad.sdk.o.a_2.e) {
                    ad.b(
                            activity,
                            new AdViewRenderer.ContainerRenderer(ad, container),
                            loader.slotId,
                            new InteractionCallback(listener, loader.appId, loader.tag, sdkAdUnitRef)
                    );
                } else {
                    // Finishes the task first, then reports a show error if there is a listener;
                    // the message comes from StringDecoder.
                    AdTaskManager.getInstance().finish(sdkAdUnitRef);
                    if (listener != null) {
                        listener.onShowError(new FLAdError(StringDecoder.decode("")));
                    }
                }
            }
        } else {
            // Nothing loaded for this slot: the same finish-and-report handling as an unsupported
            // ad.
            AdTaskManager.getInstance().finish(sdkAdUnitRef);
            if (listener != null) {
                listener.onShowError(new FLAdError(StringDecoder.decode("")));
            }
        }
    }

    /*package*/void onLoadFailed(FLAdError error) {
        // Finishes this loader's task, then notifies whichever listener is in listenerHolder at
        // this moment.
        AdTaskManager.getInstance().finish(this);
        FLLoaderListener listener = listenerHolder.get();
        if (listener != null) listener.onLoadError(error);
    }

    /**
     * Receives the SDK's load result. It holds the loader weakly, so if the loader has been
     * collected, finish receives null. releaseLoader decides whether success finishes the task: it
     * is true from loadAd and false from loadInto, where the show path finishes it.
     */
    private static class LoadCallback implements com.milavia.ad.sdk.i_2 {
        private final ValueHolder<FLLoaderListener> listenerHolder;
        private WeakReference<SyncFLAdLoader> loaderRef;

        private String appId;
        private long startTime;
        private boolean releaseLoader;

        public LoadCallback(SyncFLAdLoader loader, ValueHolder<FLLoaderListener> listenerHolder, String appId, long startTime, boolean releaseLoader) {
            this.listenerHolder = listenerHolder;
            this.appId = appId;
            this.startTime = startTime;
            this.releaseLoader = releaseLoader;
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void a(String slot) {
            // diff is the load time; e.g. started at 1000 and called back at 1450 gives 450 ms,
            // passed to reportLoaded.
            long now = System.currentTimeMillis();
            long diff = now - startTime;
            FLLoaderListener listener = this.listenerHolder.get();
            // From loadInto this is false, because DelegateCallback.onAdLoaded either calls
            // showAd, whose callbacks finish the task, or finishes it itself.
            if (releaseLoader) {
                AdTaskManager.getInstance().finish(loaderRef.get());
            }
            AdReporter.reportLoaded(slot, appId, StringDecoder.decode(""), false, false, 0, diff);
            if (listener != null) {
                // Always passes false; DelegateCallback turns this into onAdLoaded(true) for its
                // own listener.
                listener.onAdLoaded(false);
            }
        }

        @Override
        public void onError(String slot) {
            long now = System.currentTimeMillis();
            // Failure finishes the task whatever releaseLoader is.
            AdTaskManager.getInstance().finish(loaderRef.get());
            AdReporter.reportLoadError(slot, StringDecoder.decode(""), appId, StringDecoder.decode(""), false, 0);
            FLLoaderListener listener = this.listenerHolder.get();
            if (listener != null) {
                // The error's message is the slot string the SDK passed.
                listener.onLoadError(new FLAdError(slot));
            }
        }
    }

    /**
     * Forwards SDK show-time events to the caller's listener and AdReporter. Unlike LoadCallback
     * it holds the listener directly, so clearListener on the loader does not stop these calls.
     * onAdShow and onAdError finish the task; click, close and reward only notify.
     */
    private static class InteractionCallback implements com.milavia.ad.sdk.h_2 {
        private final FLLoaderListener listener;
        private final String appId;
        private final Object tag;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public InteractionCallback(FLLoaderListener listener, String appId, Object tag, SyncFLAdLoader loader) {
            this.listener = listener;
            this.appId = appId;
            this.tag = tag;
            this.loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void onAdClicked(String type, String platformId, String applicationId) {
            // Reports the type argument with this callback's own app id; the platform and
            // application ids passed in are ignored.
            AdReporter.reportClick(type, appId, StringDecoder.decode(""));
            if (listener != null) {
                this.listener.onAdClicked();
            }
        }

        @Override
        public void onAdError(String slot) {
            AdTaskManager.getInstance().finish(loaderRef.get());
            AdReporter.reportShowError(slot, StringDecoder.decode(""), appId, StringDecoder.decode(""), false, 0);
            if (listener != null) {
                this.listener.onShowError(new FLAdError(slot));
            }
        }

        @Override
        public void onAdClose(String s) {
            if (listener != null) {
                this.listener.onAdClosed();
            }
        }

        @Override
        public void onAdShow(String platformId, String platformSlot, String applicationId) {
            // Finishing the task on show rather than on load is what lets loadInto pass
            // releaseLoader as false.
            AdTaskManager.getInstance().finish(loaderRef.get());
            AdReporter.reportShow(platformId, appId, StringDecoder.decode(""), false, 0);
            if (listener != null) {
                this.listener.onAdShown();
            }
        }

        @Override
        public void onRewardedVideo(String platformId, String platformSlot, String applicationId) {
            if (listener != null) {
                this.listener.onRewarded();
            }
        }
    }

    /**
     * 提供一些委托功能
     */
    private class DelegateCallback extends FLLoaderListener {
        /**
         * Holds the owner, activity and loader weakly, so a load that completes after they are
         * gone skips showing. As an inner class it reads the outer listenerHolder at event time,
         * so clearListener also silences it.
         */
        WeakReference<LifecycleOwner> ownerRef;
        WeakReference<Activity> activityRef;
        private WeakReference<SyncFLAdLoader> loaderRef;
        ViewGroup container;
        AdViewRenderer adCallback;

        public DelegateCallback(Activity activity,
                                LifecycleOwner owner,
                                ViewGroup container,
                                AdViewRenderer adCallback,
                                SyncFLAdLoader loader) {
            this.ownerRef = new WeakReference<>(owner);
            this.activityRef = new WeakReference<>(activity);
            this.loaderRef = new WeakReference<>(loader);
            this.container = container;
            this.adCallback = adCallback;
        }

        @Override
        public void onLoadError(FLAdError error) {
            // Finishes the task and forwards the error to the outer loader's current listener.
            AdTaskManager.getInstance().finish(loaderRef.get());
            FLLoaderListener listener = listenerHolder.get();
            if (listener != null) {
                listener.onLoadError(error);
            }
        }

        @Override
        public void onAdLoaded(boolean onCached) {
            LifecycleOwner owner = ownerRef.get();
            Activity activity = activityRef.get();
            FLLoaderListener listener = listenerHolder.get();
            // The listener hears onAdLoaded(true) before the show decision, even if the show then
            // fails.
            if (listener != null) {
                listener.onAdLoaded(true);
            }
            // Shows only when both references survive and the owner is at least STARTED; e.g. a
            // load that completes while the activity is stopped (owner CREATED) falls through to
            // the show error below.
            if (activity != null && owner != null) {
                if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Returns here because the callbacks passed to showAd now finish the task.
                    SyncFLAdLoader.showAd(SyncFLAdLoader.this, activity, container, adCallback, listener, loaderRef.get());
                    return;
                }
            }
            AdTaskManager.getInstance().finish(loaderRef.get());
            if (listener != null) {
                listener.onShowError(new FLAdError(StringDecoder.decode("")));
            }
        }
    }

    public void setListener(final FLLoaderListener listener) {
        // Changes the listener used by loadAd's callback and by DelegateCallback; an
        // InteractionCallback that already exists keeps the listener it was given.
        listenerHolder.set(listener);
    }

    /**
     * 开始加载
     **/
    public void loadWithSupplier(Activity activity,
                                 ViewGroup container,
                                 Function0<AdViewRenderer> adCallbackSupplier) {
        // The supplier is invoked at once, one time per call, not when the ad loads.
        AdViewRenderer callback = adCallbackSupplier.invoke();
        AdTask loadTask = new AdTask(this, activity, container, callback);
        AdTaskManager.getInstance().submit(loadTask);
        // Same disabled handling as start.
        if (AdTaskManager.getInstance().isDisabled()) {
            AdTaskManager.getInstance().finish(this);
        }
    }

    /*package*/void loadInto(Activity activity,
                             ViewGroup container,
                             AdViewRenderer callback) {
        long now = System.currentTimeMillis();
        com.milavia.ad.sdk.g_2 adSdk = com.milavia.ad.sdk.k_2.a();
        // The delegate gets its own holder, so the SDK callback reaches only DelegateCallback,
        // which then reads the outer listenerHolder. releaseLoader false leaves finishing to the
        // show path.
        DelegateCallback delegateCallback = new DelegateCallback(activity, lifecycleOwner, container, callback, this);
        ((g0) adSdk).e(context, adRequest, new LoadCallback(this, new ValueHolder<FLLoaderListener>(delegateCallback), appId, now, false));
    }

    @Override
    public String toString() {
        // Builds a debug string from the simple class name, hashCode in base 16 and the config
        // fields, with StringDecoder output placed between some of them.
        return SyncFLAdLoader.class.getSimpleName() +
                StringDecoder.decode("") +
                Integer.toString(hashCode(), 16) +
                StringDecoder.decode("") + slotId + '\'' +
                "" + appId + '\'' +
                "" + adType +
                "" + widthDp +
                "" + heightDp +
                "" + tag +
                '}';
    }

    /**
     * 构建器
     */
    public static class Builder {
        /**
         * Collects settings; adType and heightDp stay 0 unless set.
         */
        private Context context;
        private String slotId;
        private String appId;
        private int adType;
        private LifecycleOwner lifecycleOwner;
        private int heightDp;
        private String extra;

        /**
         * 唯一构造函数
         */
        public Builder(Context context) {
            this.context = context;
        }

        public SyncFLAdLoader build() {
            // slotId, appId and lifecycleOwner are required; a missing one throws
            // NullPointerException before any loader or lifecycle observer is created.
            Objects.requireNonNull(slotId, StringDecoder.decode(""));
            Objects.requireNonNull(appId, StringDecoder.decode(""));
            Objects.requireNonNull(lifecycleOwner, StringDecoder.decode(""));

            SyncFLAdLoader loader = new SyncFLAdLoader(context, lifecycleOwner, slotId, appId, extra);
            // tag is always null and width is fixed at 0 dp, so every request built here carries a
            // width of 0 px.
            loader.tag = null;
            loader.widthDp = 0;
            // A negative height keeps the loader's -1, which also maps to 0 px; an unset height is
            // 0 and is copied as 0.
            if (heightDp >= 0) {
                loader.heightDp = heightDp;
            }
            // A non-positive adType keeps the loader's default of 1.
            if (adType > 0) {
                loader.adType = adType;
            }
            // The request is built once here; later loads reuse it unchanged.
            loader.buildAdRequest();
            return loader;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setHeightDp(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner owner) {
            this.lifecycleOwner = owner;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }
}
