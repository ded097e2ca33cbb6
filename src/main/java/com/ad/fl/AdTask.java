/*
 * Runs one ad load request as a Runnable, in one of two modes fixed at construction. A task built
 * with an Activity, container and renderer loads into that container through the loader. A task
 * built from the loader alone just calls loadAd. A task built with an Activity also observes the
 * loader's lifecycle owner, if it has one, and passes every lifecycle event on to its
 * java.util.Observable observers.
 */
package com.ad.fl;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelvivel.weather.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class AdTask extends Observable implements Runnable, LifecycleObserver {

    private SyncFLAdLoader loader;
    /**
     * The Activity is held weakly so a queued task does not keep it reachable; run checks whether
     * it has since been collected.
     */
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private AdRenderer listener;
    /**
     * Set to true only by the Activity constructor; run uses it to choose between loadInto and
     * loadAd.
     */
    private boolean attached;

    static {
        StringDecoder.decode("");
    }

    public AdTask(SyncFLAdLoader loader, Activity activity, ViewGroup container,
                  AdRenderer listener) {
        this.loader = loader;
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.listener = listener;
        this.attached = true;

        LifecycleOwner lifecycleOwner = loader.getLifecycleOwner();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Detached task with no Activity, container or renderer, so run goes straight to loadAd; it
     * never registers as a lifecycle observer.
     */
    public AdTask(SyncFLAdLoader loader) {
        this.loader = loader;
        this.attached = false;
    }

    public SyncFLAdLoader getLoader() {
        return loader;
    }

    public Lifecycle.State getLifecycleState() {
        LifecycleOwner lifecycleOwner = loader.getLifecycleOwner();
        if (lifecycleOwner != null) {
            return lifecycleOwner.getLifecycle().getCurrentState();
        }
        // Without a lifecycle owner the task reports DESTROYED.
        return Lifecycle.State.DESTROYED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        // Observable ignores notifyObservers unless setChanged was called first, so both lines are
        // needed for observers to hear each event.
        setChanged();
        notifyObservers();
    }

    @Override
    public void run() {
        if (attached) {
            Activity activity = activityRef.get();
            if (activity != null) {
                loader.loadInto(activity, container, listener);
            } else {
                // If the Activity was collected before the task ran, the loader gets a load
                // failure instead of a load.
                loader.onLoadFailed(new AdError(StringDecoder.decode("")));
            }
        } else {
            loader.loadAd();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                StringDecoder.decode("") + Integer.toString(hashCode(), 16) +
                StringDecoder.decode("") + loader +
                StringDecoder.decode("") + attached + StringDecoder.decode("");
    }
}
