/*
 * A FrameLayout that reloads its ad on a timer. When attached it loads once through its
 * AdRefreshListener's loader and queues a message on a main-looper Handler. Each message checks
 * the activity, visibility, screen and focus, queues the next one intervalMs later, and reloads
 * only when the view is on screen. Changes in visibility and window focus start or stop the timer.
 * setup must supply the activity before any message can load, and setRefreshListener must supply
 * an AdRefreshListener before the view is attached.
 */
package com.ad.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ad.fl.AdRefreshListener;
import com.pelvivel.weather.StringDecoder;
import com.orange.apple.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自动刷新容器，封装通用逻辑
 */
public class AutoRefreshRenderAdView extends FrameLayout {

    // 自动刷新相关
    private boolean refreshable = false;
    /**
     * Default of 3 s until setup replaces it with the config value.
     */
    private long intervalMs = 3000;
    /**
     * The message code for this view, taken from the creation time in seconds; e.g. 12,345,678 ms
     * gives 12,345.
     */
    private final int refreshWhat = (int) (System.currentTimeMillis() / 1000);
    private final Handler handler;
    /**
     * Becomes true the first time the view has a positive height and is never reset.
     */
    private AtomicBoolean laidOut;

    // 自动刷新，锚点数据
    private RefreshListener refreshListener;
    /**
     * Loads made so far: 0 before attach, 1 after the load on attach, then increased on each
     * refresh.
     */
    private int refreshCount = 0;
    private long lastRefreshTime = 0;

    private WeakReference<Activity> activityRef;

    static {
        StringDecoder.decode("");
    }

    public AutoRefreshRenderAdView(@NonNull Context context) {
        this(context, null);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        laidOut = new AtomicBoolean(false);
        handler = new RefreshHandler(this);
    }

    /**
     * 设置刷新监听器
     *
     * @param listener 提供刷新数据,实现刷新功能
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 开始刷新，用于刚开始或重新启动刷新
     */
    public void startRefresh() {
        // Skips when a refresh message is already queued, so repeated focus or visibility calls do
        // not stack timers.
        if (handler != null && !handler.hasMessages(refreshWhat)) {
            long now = System.currentTimeMillis();
            // The delay is what is left of the interval; e.g. an interval of 3000 ms with the last
            // refresh 1000 ms ago gives 2000 ms. Once more than an interval has passed, the delay
            // goes negative and the message is delivered at once.
            long timeInterval = intervalMs - (now - lastRefreshTime);
            handler.sendEmptyMessageDelayed(refreshWhat, timeInterval);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public void stopRefresh() {
        if (handler != null) {
            handler.removeMessages(refreshWhat);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener that is not an AdRefreshListener throws ClassCastException, and a null one
        // throws NullPointerException on the next line.
        AdRefreshListener listener = (AdRefreshListener) refreshListener;
        // Each attach loads at once with false as the last argument and sets the count back to 1.
        listener.loader.load(listener.activity, listener.container, listener.callback, false);
        lastRefreshTime = System.currentTimeMillis();
        refreshCount = 1;
        startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!laidOut.get() && getHeight() > 0) {
            laidOut.set(true);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Restarts only when both the changed view and this view are VISIBLE; any other value
        // stops the timer.
        if (visibility == VISIBLE) {
            if (getVisibility() == VISIBLE && handler != null) {
                startRefresh();
            }
        } else {
            if (handler != null) {
                stopRefresh();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus cancels the queued message, and getting focus back queues it with
        // whatever is left of the interval.
        if (hasFocus) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    public void setup(Activity activity, com.pelvivel.weather.ad.config.AdRefreshConfig config) {
        activityRef = new WeakReference<>(activity);

        this.refreshable = config.autoRefresh;
        // refreshInterval is in seconds; e.g. 30 gives 30000 ms.
        this.intervalMs = config.refreshInterval * 1000L;
    }

    public interface RefreshListener {
    }


    /**
     * Used by the handler after its checks; unlike startRefresh it does not look for a message
     * already queued.
     */
    static void scheduleRefresh(AutoRefreshRenderAdView view, long mills) {
        view.handler.sendEmptyMessageDelayed(view.refreshWhat, mills);
        view.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 通知监听器执行一次刷新
     * */
    static void performRefresh(final AutoRefreshRenderAdView view) {
        System.currentTimeMillis();
        RefreshListener listener = view.refreshListener;
        if (listener != null) {
            AdRefreshListener adListener = (AdRefreshListener) listener;
            // Passes true as the last argument, unlike the load on attach.
            adListener.loader.load(adListener.activity, adListener.container, adListener.callback, true);
        }
        view.refreshCount++;
    }

    /**
     * Runs on the main looper and holds the view weakly; once the view is collected, the chain of
     * messages ends.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<AutoRefreshRenderAdView> viewRef;

        public RefreshHandler(AutoRefreshRenderAdView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoRefreshRenderAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            // With refresh turned off, the chain stops for good once the view is laid out and has
            // loaded at least once, because nothing is rescheduled.
            if (!view.refreshable && view.laidOut.get() && view.refreshCount > 0) {
                return;
            }

            // A missing, finishing or destroyed activity also ends the chain without rescheduling.
            if (view.activityRef == null) {
                return;
            }
            Activity activity = view.activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            boolean shouldRefresh = false;
            if (view.getVisibility() == VISIBLE && ScreenUtils.isScreenOn(view.getContext())) {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                // Loads only when part of the view is visible with a positive height and its
                // window has focus; before layout or the first load these checks are relaxed. E.g.
                // after layout with refreshCount 2, a height of 0 or a window without focus makes
                // this false.
                shouldRefresh = ((rect.bottom > 0 && view.getHeight() > 0) || !view.laidOut.get() || view.refreshCount <= 0)
                        && (view.hasWindowFocus() || view.refreshCount <= 0);
            }
            // Not showing: keep the timer alive by rescheduling one interval later without
            // loading.
            if (!shouldRefresh) {
                AutoRefreshRenderAdView.scheduleRefresh(view, view.intervalMs);
                return;
            }

            // Only this view's message code leads to a load, and the next tick is queued before
            // the load starts.
            if (msg.what == view.refreshWhat) {
                AutoRefreshRenderAdView.scheduleRefresh(view, view.intervalMs);
                AutoRefreshRenderAdView.performRefresh(view);
            }
        }
    }
}
