/*
 * Binds one FeedItem into a news row in its own layout, with binding identical to
 * NewsNativeCpuView. When the second and third image URLs are both present it uses a three-image
 * row; otherwise a single-image row moves the title, source and time into tagView, descView and
 * labelView. A case-insensitive type match marks video items, which shows extraImage and, in the
 * single-image row, a formatted duration.
 */
package com.pelvivel.weather.ui.hot;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelvivel.weather.StringDecoder;
import com.pelvivel.weather.utils.ResourceUtils;
import com.weather.report.qy.tools.R;

import sdk.feed.FeedItem;

public class NewsNativeCpuViewDark extends NativeCPUView {
    static {
        // 预先触发字符串解码
        StringDecoder.decode("");
    }

    public NewsNativeCpuViewDark(Context context) {
        super(context);
    }

    public NewsNativeCpuViewDark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuViewDark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns at once on a null item, so the views keep their previous content.
     */
    @Override
    protected void bindViews(FeedItem data) {
        if (data == null) {
            return;
        }
        StringDecoder.decode("").equalsIgnoreCase(type);

        // Drives extraImage visibility here and, in the single-image branch, cardView and the
        // duration text.
        boolean isVideoType = StringDecoder.decode("").equalsIgnoreCase(type);

        // 标题
        bindView(titleView, data, title, 1);
        // 视频标记
        extraImage.setVisibility(isVideoType ? View.VISIBLE : View.GONE);

        // 媒体
        bindView(sourceView, data, source, 1);
        // 时间
        bindView(timeView, data, time, 1);

        // Both imageUrl2 and imageUrl3 must be non-empty; two URLs with imageUrl3 empty fall
        // through to the single-image branch.
        if (!TextUtils.isEmpty(imageUrl2) && !TextUtils.isEmpty(imageUrl3)) {
            bindView(imageView1, data, imageUrl1, 2);
            bindView(imageView2, data, imageUrl2, 2);
            bindView(imageView3, data, imageUrl3, 2);

            singleImage.setVisibility(View.GONE);
            imageRow.setVisibility(View.GONE);
        } else {
            /* 单图排版 */
            typeIcon.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            imageRow.setVisibility(View.VISIBLE);

            // The title, source and time are bound a second time into these views, while the
            // original views are hidden just below.
            bindView(tagView, data, title, 1);
            bindView(descView, data, source, 1);
            bindView(labelView, data, time, 1);

            imageContainer.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);

            // logoView gets imageUrl1 either way; only video items show cardView and set countView
            // to the formatted duration.
            if (isVideoType) {
                bindView(logoView, data, imageUrl1, 2);
                cardView.setVisibility(View.VISIBLE);
                countView.setText(ResourceUtils.formatDuration(duration));
            } else {
                bindView(logoView, data, imageUrl1, 2);
            }
        }
    }

    /**
     * Returns this class's layout resource, the one point where it differs from NewsNativeCpuView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.hn;
    }
}
