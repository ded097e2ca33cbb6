/*
 * Builds a native-ad card for a long-flow placement: it inflates layout fm into this
 * ConstraintLayout and hands its parts out through the TaskFlags getters. Each constructor calls
 * initViews, which inflates, caches the child views, and posts a LongFlowLayoutRunnable on the
 * basic frame. Unlike the flipper-based cards, the content group here is a plain LinearLayout. The
 * click list puts the call-to-action text first and the whole card second.
 */
package com.pelvivel.weather.view.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ad.fl.TaskFlags;
import com.weather.report.qy.tools.R;

import java.util.Arrays;
import java.util.List;

public class LongFlowCleanRenderAdView extends ConstraintLayout implements TaskFlags {
    private TextView titleView;
    private TextView descriptionView;
    private TextView callToActionView;
    private ImageView iconView;
    private LinearLayout contentLayout;
    private FrameLayout containerView;
    private ImageView mediaImageView;

    public final static int DEFAULT_VALUE = 0;

    public LongFlowCleanRenderAdView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        // The AppCompat theme wrapper lets AppCompat widgets in fm resolve their attributes
        // regardless of the caller's theme.
        Context wrapper = new ContextThemeWrapper(context, com.kwad.sdk.R.style.Theme_AppCompat_Light);
        LayoutInflater.from(wrapper).inflate(R.layout.fm, this, true);

        titleView = findViewById(com.kwad.sdk.R.id.title);
        descriptionView = findViewById(R.id.i2);
        iconView = findViewById(com.kwad.sdk.R.id.icon);
        // The ol id is typed as a LinearLayout here; if fm places a different widget type at that
        // id, the assignment throws ClassCastException.
        contentLayout = findViewById(R.id.ol);
        mediaImageView = findViewById(R.id.c9);
        containerView = findViewById(R.id.a_r);
        callToActionView = findViewById(R.id.ot);

        FrameLayout basicLayout = findViewById(R.id.ca);

        // The frame must exist in fm; a missing ca id leaves basicLayout null and post throws. The
        // runnable only runs after attachment, not during construction.
        basicLayout.post(new LongFlowLayoutRunnable(basicLayout));
    }

    @Override
    public int getLayoutId() {
        // Kept equal to the layout inflated in initViews.
        return R.layout.fm;
    }

    @Override
    public ViewGroup getRootContainer() {
        return this;
    }

    @Override
    public ViewGroup getContentGroup() {
        return contentLayout;
    }

    @Override
    public ViewGroup getAdContainer() {
        return containerView;
    }

    @Override
    public ImageView getMediaImageView() {
        return mediaImageView;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public TextView getCallToActionView() {
        return callToActionView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public List<View> getClickableViews() {
        // The list is fixed-size; it covers both the button and the full card surface.
        return Arrays.asList(callToActionView, this);
    }

    public LongFlowCleanRenderAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public LongFlowCleanRenderAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }
}
