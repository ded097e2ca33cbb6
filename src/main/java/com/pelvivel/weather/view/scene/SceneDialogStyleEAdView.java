/*
 * Builds scene-dialog card style E, matching styles C and D except that it inflates layout i2 and
 * posts a SceneDialogStyleELayoutRunnable. Construction binds the flipper, media image, container,
 * description and report button, queues the runnable on the CardView frame, and assigns the report
 * key. The title, icon and call-to-action getters return throwaway views that are never attached.
 * The report button and the card itself are the registered click targets.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ad.fl.TaskFlags;
import com.pelvivel.weather.StringDecoder;
import com.weather.report.qy.tools.R;
import com.xyz.dom.ui.ab.SceneStyleARenderReportButton;

import java.util.Arrays;
import java.util.List;

public class SceneDialogStyleEAdView extends ConstraintLayout implements TaskFlags {
    private ViewFlipper flipperView;
    private FrameLayout containerView;
    private ImageView mediaImageView;
    private SceneStyleARenderReportButton callToActionButton;
    private TextView descriptionView;

    public final static int DEFAULT_VALUE = 0;

    public SceneDialogStyleEAdView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        // The AppCompat Light wrapper supplies the theme that AppCompat widgets in i2 require.
        Context wrapper = new ContextThemeWrapper(context, com.kwad.sdk.R.style.Theme_AppCompat_Light);
        LayoutInflater.from(wrapper).inflate(R.layout.i2, this, true);

        flipperView = findViewById(R.id.ol);
        mediaImageView = findViewById(R.id.c9);
        containerView = findViewById(R.id.a_r);
        callToActionButton = findViewById(R.id.ot);
        descriptionView = findViewById(R.id.a7n);

        // The ca frame here is a CardView; the id must exist in i2, or the post below throws.
        CardView basicLayout = findViewById(R.id.ca);

        // The runnable waits for attachment, so it runs after the report key has been assigned.
        basicLayout.post(new SceneDialogStyleELayoutRunnable(basicLayout));

        // The ot lookup must have returned the report button; the key string comes from
        // StringDecoder.
        callToActionButton.setReportKey(StringDecoder.decode(""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.i2;
    }

    @Override
    public ViewGroup getRootContainer() {
        return this;
    }

    @Override
    public ViewGroup getContentGroup() {
        return flipperView;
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
        // Each call builds a new unattached TextView, so a title set on it is lost.
        return new TextView(getContext());
    }

    @Override
    public TextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public TextView getCallToActionView() {
        // Detached placeholder; the report button is registered through getClickableViews()
        return new TextView(getContext());
    }

    @Override
    public ImageView getIconView() {
        // Returns a fresh off-screen ImageView every call; icon images never display.
        return new ImageView(getContext());
    }

    @Override
    public List<View> getClickableViews() {
        // Fixed-size list: report button first, whole card second.
        return Arrays.asList(callToActionButton, this);
    }

    public SceneDialogStyleEAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SceneDialogStyleEAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }
}
