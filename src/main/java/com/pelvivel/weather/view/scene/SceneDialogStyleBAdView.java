/*
 * Builds a scene-dialog ad card, style B: it inflates layout hz into this ConstraintLayout,
 * applies its own background, and configures a report button. Unlike the other cards, it posts no
 * layout runnable. It binds icon, title and description from their own ids, and gives callers a
 * fresh detached TextView as the call-to-action view. The real button reaches callers only through
 * getClickableViews.
 */
package com.pelvivel.weather.view.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ad.fl.TaskFlags;
import com.pelvivel.weather.StringDecoder;
import com.weather.report.qy.tools.R;
import com.xyz.dom.ui.ab.SceneStyleARenderReportButton;

import java.util.Arrays;
import java.util.List;

public class SceneDialogStyleBAdView extends ConstraintLayout implements TaskFlags {
    private AppCompatImageView iconView;
    private AppCompatTextView titleView;
    private AppCompatTextView descriptionView;
    private SceneStyleARenderReportButton callToActionButton;
    private ViewGroup containerView;
    private ViewFlipper flipperView;
    private ImageView mediaImageView;

    public SceneDialogStyleBAdView(@NonNull Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        Context wrapper = new ContextThemeWrapper(context, com.kwad.sdk.R.style.Theme_AppCompat_Light);
        // Theming with AppCompat Light is needed here because the icon and text fields are
        // AppCompat widgets.
        LayoutInflater.from(wrapper).inflate(R.layout.hz, this, true);

        // These ids differ from the other cards' title, icon and description ids; each must exist
        // in hz with a matching type.
        iconView = findViewById(R.id.pm);
        titleView = findViewById(R.id.a9k);
        descriptionView = findViewById(R.id.a7n);
        callToActionButton = findViewById(R.id.a7c);
        containerView = findViewById(R.id.a_r);
        flipperView = findViewById(R.id.ol);
        mediaImageView = findViewById(R.id.c9);

        // This runs after the super constructor has applied any attributes, so it replaces a
        // background set through XML attrs.
        setBackgroundResource(R.drawable.g_);

        // The button must already be bound by findViewById above, or this call throws
        // NullPointerException. The key comes from StringDecoder, and its content is not derived
        // here.
        callToActionButton.setReportKey(StringDecoder.decode(""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.hz;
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
        return titleView;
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
        return iconView;
    }

    @Override
    public List<View> getClickableViews() {
        // The list is fixed-size, with the card first. This is the only place the report button is
        // handed to callers.
        return Arrays.asList(this, callToActionButton);
    }

    public SceneDialogStyleBAdView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SceneDialogStyleBAdView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }
}
