/*
 * Wraps a TextureVideoView inflated from a layout and plays a looping video in it. setVideoSource
 * sets the path and starts playback whenever the player is prepared or finishes, so the clip
 * repeats. startPlayback applies the sound setting from SdkConfig and starts the video.
 * bindToActivity registers application-wide lifecycle callbacks, filtered by the activity's class
 * name: they pause on pause or stop, call the video view's e() on resume when it is not playing,
 * and unregister themselves on destroy. Both startPlayback and bindToActivity do nothing unless
 * the view already has a parent, so add it to a hierarchy before calling them.
 */
package com.milavia.ad.sdk.channel.model.mm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.ad.sdk.SdkConfig;
import com.milavia.ad.sdk.channel.mm.R;
import com.milavia.ad.sdk.internal.core.util.AdLogger;
import com.pelvivel.weather.StringDecoder;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public class MmNativeVideoLayout extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    private TextureVideoView videoView;
    /**
     * Kept together with hostApplication so that a later bindToActivity can unregister the
     * previous callbacks before installing new ones.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Application hostApplication;

    public MmNativeVideoLayout(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.fun_mm_native_layout_video, this);
        videoView = findViewById(R.id.mm_video_view);
    }

    public MmNativeVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.fun_mm_native_layout_video, this);
        videoView = findViewById(R.id.mm_video_view);
    }

    /**
     * 绑定到activity，监听生命周期，及时恢复和显示
     */
    public void bindToActivity(final Activity activity) {
        if (getParent() == null) {
            return;
        }
        // Callbacks match by canonical class name, so any instance of the same activity class
        // triggers them, not only the one passed in.
        final String activityName = activity.getClass().getCanonicalName();
        // Prevents callbacks piling up when this method is called more than once.
        if (hostApplication != null && lifecycleCallbacks != null) {
            hostApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        hostApplication = activity.getApplication();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (TextUtils.equals(activity.getClass().getCanonicalName(), activityName)) {
                    // Only acts when the video is not already playing. A failure is caught and its
                    // message is logged, so resuming the activity does not throw.
                    if (!videoView.isPlaying()) {
                        try {
                            videoView.e();
                        } catch (Exception e) {
                            AdLogger.log(StringDecoder.decode(""), e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (TextUtils.equals(activity.getClass().getCanonicalName(), activityName)) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (TextUtils.equals(activity.getClass().getCanonicalName(), activityName)) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (TextUtils.equals(activity.getClass().getCanonicalName(), activityName)) {
                    // Removes these callbacks once the bound activity class is destroyed. The
                    // fields still hold them afterwards.
                    if (hostApplication != null && lifecycleCallbacks != null) {
                        hostApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            }
        };

        hostApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 绑定视频文件
     *
     * @param videoSource 视频地址
     */
    public void setVideoSource(String videoSource) {
        videoView.setVideoPath(videoSource);
        // The method references call start on the MediaPlayer they receive: prepared starts
        // playback, and completion restarts it, which loops the clip.
        videoView.setOnPreparedListener(MediaPlayer::start);
        videoView.setOnCompletionListener(MediaPlayer::start);
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        if (getParent() == null) {
            return;
        }
        // Reads the global sound flag on every call: full volume when enabled, muted otherwise.
        float volume = SdkConfig.instance.videoSoundEnabled ? 1.0f : 0.0f;
        videoView.setVolume(volume);
        videoView.start();
    }
}
