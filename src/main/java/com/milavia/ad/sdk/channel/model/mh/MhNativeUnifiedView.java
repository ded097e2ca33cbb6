/*
 * Shows one native ad in an inflated layout and reports what the user does with it. bindNativeData
 * fills the media area according to the ad's native type: an image, a video view (made narrower
 * for direction type 1), or an express view. Except for express ads, it then fills the text and
 * shows either the H5 panel or the app-download panel, chosen by interact type. bindAdListener
 * subscribes to the ad's item callbacks, which update the download button text and pass exposure,
 * click and close on to an optional listener. It then registers the whole view for clicks and
 * exposure.
 */
package com.milavia.ad.sdk.channel.model.mh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.ad.sdk.channel.mh.R;
import com.milavia.ad.sdk.internal.core.util.AdLogger;
import com.milavia.ad.sdk.internal.core.util.ImageLoader;
import com.pelvivel.weather.StringDecoder;
import com.maplehaze.adsdk.nativ.NativeAdData;

public class MhNativeUnifiedView extends FrameLayout {

    /**
     * inflate with a non-null root and no attach flag attaches the layout to this view and returns
     * that root, so rootView is this FrameLayout itself, and clicks and exposure are tracked on
     * the whole view.
     */
    private View rootView;
    private FrameLayout mediaLayout;
    private LinearLayout clickLayout;
    private TextView descText;
    private ViewGroup downloadContainer;
    private ImageView appIconView;
    private TextView titleText;
    private TextView appDescText;
    private TextView appDownloadBtn;
    private ImageView adImageView;
    private ViewGroup h5Container;
    private ImageView h5IconView;
    private TextView h5TitleText;
    private TextView h5DescText;
    private TextView h5OpenBtn;

    public MhNativeUnifiedView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MhNativeUnifiedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MhNativeUnifiedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this, so every field is looked up before any bind call can run.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fun_mh_ad_native_unified_layout, this);
        mediaLayout = findViewById(R.id.ad_media_layout);
        clickLayout = findViewById(R.id.ad_click_layout);
        descText = findViewById(R.id.ad_desc);
        downloadContainer = findViewById(R.id.ad_download_container);
        appIconView = findViewById(R.id.app_icon);
        titleText = findViewById(R.id.app_title);
        appDescText = findViewById(R.id.app_desc);
        appDownloadBtn = findViewById(R.id.app_download_btn);
        adImageView = findViewById(R.id.ad_image);
        h5Container = findViewById(R.id.ad_h5_container);
        h5IconView = findViewById(R.id.h5_icon);
        h5TitleText = findViewById(R.id.h5_title);
        h5DescText = findViewById(R.id.h5_desc);
        h5OpenBtn = findViewById(R.id.h5_open_btn);
    }

    public void bindNativeData(final NativeAdData nativeData) {
        // Type 0 loads an image into adImageView, 1 adds a video view and 2 adds an express view.
        // Any other type leaves the media area untouched and goes straight on to the text binding.
        if (nativeData.getNativeType() == 0) {
            ImageLoader.load(getContext(), nativeData.getImgUrl(), adImageView);
        } else if (nativeData.getNativeType() == 1) {
            // 设置video
            adImageView.setVisibility(View.GONE);
            if (nativeData.getDirectionType() == 1) {
                // 该方向下把媒体区宽度设为112dp
                ViewGroup.LayoutParams params = mediaLayout.getLayoutParams();
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                float density = dm.density;
                // Converts 112dp to pixels and rounds to nearest: at density 2.0, 112 * 2.0 + 0.5
                // = 224.5, which truncates to 224.
                int widthPx = (int) (112 * density + 0.5f);
                // Relies on mediaLayout already having layout params from the inflated XML.
                params.width = widthPx;
                mediaLayout.setLayoutParams(params);
            }
            // mediaLayout is not cleared first, so each call appends another child.
            mediaLayout.addView(nativeData.getVideoView(getContext()));
        } else if (nativeData.getNativeType() == 2) {
            // 设置Express
            adImageView.setVisibility(View.GONE);
            mediaLayout.addView(nativeData.getExpressView());
            // Express ads stop here: the description and both call-to-action panels keep whatever
            // state the layout gave them.
            return;
        }
        descText.setText(nativeData.getDesc());
        // Type 0 shows the H5 panel and hides the download panel, and type 1 does the reverse. Any
        // other value changes neither container's visibility.
        if (nativeData.getInteractType() == 0) {
            // TextUtils.isEmpty is true for both null and "", so either one hides the icon instead
            // of loading it.
            if (TextUtils.isEmpty(nativeData.getIconUrl())) {
                h5IconView.setVisibility(GONE);
            } else {
                h5IconView.setVisibility(VISIBLE);
                ImageLoader.load(getContext(), nativeData.getIconUrl(), h5IconView);
            }
            h5TitleText.setText(nativeData.getTitle());
            h5DescText.setText(nativeData.getDesc());
            h5OpenBtn.setText(nativeData.getActionDescription());
            downloadContainer.setVisibility(GONE);
            h5Container.setVisibility(VISIBLE);
        } else if (nativeData.getInteractType() == 1) {
            if (TextUtils.isEmpty(nativeData.getIconUrl())) {
                appIconView.setVisibility(GONE);
            } else {
                appIconView.setVisibility(VISIBLE);
                ImageLoader.load(getContext(), nativeData.getIconUrl(), appIconView);
            }
            titleText.setText(nativeData.getTitle());
            appDescText.setText(nativeData.getDesc());
            appDownloadBtn.setText(nativeData.getActionDescription());
            downloadContainer.setVisibility(VISIBLE);
            h5Container.setVisibility(GONE);
        }
    }

    /**
     * Callback target for bindAdListener; each method receives the ad the event belongs to.
     */
    public interface AdInteractionListener {
        void onAdClicked(NativeAdData ad);

        void onAdExposed(NativeAdData ad);

        void onAdClosed(NativeAdData ad);
    }

    /**
     * The listener may be null. The item callbacks then only update the download button text.
     */
    public void bindAdListener(final NativeAdData nativeData, final AdInteractionListener listener) {

        nativeData.registerNativeItemListener(new NativeAdData.NativeAdItemListener() {
            @Override
            public void onDownloadFinished() {
                appDownloadBtn.setText(StringDecoder.decode(""));
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onProgressUpdate(int i) {
                // The decoded pattern is formatted with the progress integer from the callback as
                // its only argument.
                appDownloadBtn.setText(String.format(StringDecoder.decode(""), i));
            }

            @Override
            public void onVideoPlayError(int i) {

            }

            @Override
            public void onInstalled() {
                appDownloadBtn.setText(StringDecoder.decode(""));
            }

            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onIdle() {
                AdLogger.log(StringDecoder.decode(""));
                // Going back to idle restores the ad's own call-to-action text on the button.
                appDownloadBtn.setText(nativeData.getActionDescription());
            }

            @Override
            public void onADExposed() {
                if (listener != null) {
                    listener.onAdExposed(nativeData);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClicked(nativeData);
                }
            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onAdClosed(nativeData);
                }
            }
        });
        // A tap anywhere on the view is passed to the ad along with the view that was tapped.
        rootView.setOnClickListener((v) -> {
            nativeData.onClicked(v);
        });

        // Registers exposure with the root as the container and clickLayout as the clickable area.
        // It runs after the item listener is registered.
        nativeData.onExposed(rootView, clickLayout, 0, 0);
    }
}
