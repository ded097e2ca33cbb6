/*
 * Abstract card view that renders one IBasicCPUData item from the Baidu mobads SDK. Subclasses
 * supply the layout through getLayoutId, and the constructor inflates it before looking up child
 * views by id. fillData copies the item's type and title, picks up to three image URLs, derives a
 * subtitle and a time or play-count text from the type, and then calls bindViews. bindViews
 * chooses between three-image and single-image display and hands each value to bindView, which
 * shows or hides the target and sets text through ViewQuery or loads images with Glide.
 */
package com.pelvivel.weather.ui.hot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelvivel.weather.StringDecoder;
import com.weather.report.qy.tools.R;

import helper.query.ViewQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class NativeCPUView extends RelativeLayout {
    /**
     * Last item given to fillData; it stays null until the first non-null call.
     */
    protected IBasicCPUData cpuData;
    protected Context context;
    protected LinearLayout container;
    protected RelativeLayout imageContainer;
    protected RelativeLayout imageRow;
    protected CardView cardView;

    protected String type;
    protected String title;
    protected String subtitle;
    protected String timeText;

    // 多图模式
    protected String imageUrl1;
    protected String imageUrl2;
    protected String imageUrl3;

    // 时长
    protected int duration;

    // 视图
    protected View rootView;
    public TextView titleView;
    protected ImageView imageView1, imageView2, imageView3;
    protected ImageView extraImage;
    public TextView sourceView;
    public TextView timeView;
    protected ImageView typeIcon;
    protected View adLabel;

    protected ImageView singleImage;
    public TextView descView;
    public TextView labelView;
    protected ImageView logoView;
    public TextView tagView;
    public TextView countView;



    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Called from the superclass constructor before subclass fields are initialised, so it must
     * return a fixed layout id and must not depend on subclass state.
     */
    public abstract int getLayoutId();

    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecoder.decode(""));
        // With attachToRoot true, the layout's views become children of this view and inflate
        // returns this view itself. Every id looked up below must exist in each subclass layout,
        // because bindViews calls methods on these fields without null checks.
        rootView = inflater.inflate(getLayoutId(), this, true);

        // 主标题与图片
        titleView = rootView.findViewById(R.id.a68);
        imageView1 = rootView.findViewById(R.id.of);
        imageView2 = rootView.findViewById(R.id.og);
        imageView3 = rootView.findViewById(R.id.oh);
        extraImage = rootView.findViewById(R.id.a_v);
        sourceView = rootView.findViewById(R.id.ex);
        timeView = rootView.findViewById(R.id.f0);
        container = rootView.findViewById(R.id.rk);
        imageContainer = rootView.findViewById(R.id.zd);
        singleImage = rootView.findViewById(R.id.od);
        typeIcon = rootView.findViewById(R.id.a_w);
        adLabel = rootView.findViewById(R.id.a_m);
        imageRow = rootView.findViewById(R.id.zf);
        ConstraintLayout extraContainer = rootView.findViewById(R.id.zc);

        descView = rootView.findViewById(R.id.ey);
        labelView = rootView.findViewById(R.id.f1);
        logoView = rootView.findViewById(R.id.oe);
        tagView = rootView.findViewById(R.id.a69);
        countView = rootView.findViewById(R.id.a_f);
        cardView = rootView.findViewById(R.id.hq);

    }

    public void fillData(IBasicCPUData data, ViewQuery loader) {
        // A null item returns early and leaves the previous content and fields in place.
        if (data == null) {
            return;
        }
        this.cpuData = data;
        // If type matches none of the four branches below, subtitle and timeText keep the values
        // from an earlier call.
        type = data.getType();
        title = data.getTitle();


        List<String> imageUrls = data.getImageUrls();
        List<String> smallImageUrls = data.getSmallImageUrls();
        // More than two small images select three-image mode. For example, four small URLs give
        // the first three. Two small URLs plus one large URL give the large URL alone. No URLs at
        // all fall back to the thumbnail.
        if (smallImageUrls != null && smallImageUrls.size() > 2) {
            imageUrl1 = smallImageUrls.get(0);
            imageUrl2 = smallImageUrls.get(1);
            imageUrl3 = smallImageUrls.get(2);
        } else {
            if (imageUrls != null && imageUrls.size() > 0) {
                imageUrl1 = imageUrls.get(0);
                imageUrl2 = "";
                imageUrl3 = "";
            } else {
                imageUrl1 = data.getThumbUrl();
                imageUrl2 = "";
                imageUrl3 = "";
            }
        }

        // Each branch compares type case-insensitively against a decoded constant. The first uses
        // the brand name, with a decoded fallback when it is empty. The next two both use the
        // author and a relative update time, and the last formats a play count.
        if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            subtitle = data.getBrandName();
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = StringDecoder.decode("");
            }
            timeText = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            subtitle = data.getAuthor();
            timeText = formatRelativeTime(data.getUpdateTime());
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            subtitle = data.getAuthor();
            timeText = formatRelativeTime(data.getUpdateTime());
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            this.duration = data.getDuration();
            subtitle = data.getAuthor();
            int view = data.getPlayCounts();
            StringBuilder viewBuild = new StringBuilder(StringDecoder.decode(""));
            // Counts below 10000 print as they are, and negatives print as 0. Larger counts print
            // in units of ten thousand plus one digit for the thousands. For example, 123456 gives
            // 12, then a separator, then 3456/1000 = 3, then the suffix. 120000 has remainder 0
            // and gives 12 plus the suffix. 120500 gives 12, the separator and 0.
            if (view < 0) {
                viewBuild.append(0);
            } else if (view < 10000) {
                viewBuild.append(view);
            } else {
                viewBuild.append(view / 10000);
                int viewRemain = view % 10000;
                if (viewRemain > 0) {
                    viewBuild.append(StringDecoder.decode(""));
                    viewBuild.append(viewRemain / 1000);
                }
                viewBuild.append(StringDecoder.decode(""));
            }
            timeText = viewBuild.toString();
        }

        bindViews(loader);
    }

    /**
     * 绑定 ad 统一处理样式
     */
    protected void bindViews(ViewQuery loader) {
        // A null loader skips all view binding, though the fields have already been updated by
        // fillData.
        if (loader == null) {
            return;
        }
        StringDecoder.decode("").equalsIgnoreCase(this.type);
        // The type icon is shown only when type equals this decoded constant.
        boolean showTypeIcon = StringDecoder.decode("").equalsIgnoreCase(this.type);

        bindView(titleView, loader, title, 1);

        adLabel.setVisibility(View.GONE);
        // Three-image mode needs both imageUrl2 and imageUrl3 non-empty. Otherwise imageUrl1 alone
        // goes to singleImage and the three small views are hidden.
        if (!TextUtils.isEmpty(imageUrl2) && !TextUtils.isEmpty(imageUrl3)) {
            bindView(imageView1, loader, imageUrl1, 2);
            bindView(imageView2, loader, imageUrl2, 2);
            bindView(imageView3, loader, imageUrl3, 2);
            singleImage.setVisibility(View.GONE);
            imageRow.setVisibility(View.GONE);
        } else {
            bindView(singleImage, loader, imageUrl1, 2);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        typeIcon.setVisibility(showTypeIcon ? View.VISIBLE : View.GONE);

        // An empty subtitle or time text hides its TextView through bindView.
        bindView(sourceView, loader, subtitle, 1);
        bindView(timeView, loader, timeText, 1);
    }

    /**
     * 绑定 view
     *
     * @param view view
     * @param text text
     * @param type type = 1:text. type = 2:image
     */
    protected void bindView(View view, ViewQuery loader, String text, int type) {
        // With empty text, an ImageView gets a placeholder drawable but keeps its current
        // visibility, while any other view is hidden.
        if (TextUtils.isEmpty(text)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.q2);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            // ViewQuery applies text to its current target, so target must be set before text.
            if (type == 1) {
                loader.target(view);
                loader.text(text);
            } else if (type == 2) {
                if (view instanceof ImageView) {
                    // Glide rejects requests for a destroyed Activity, so the load is skipped
                    // then. Otherwise the image is centre-cropped and then rounded with a radius
                    // of 12 pixels, and Glide.with(view) ties the request to the view.
                    if (this.context instanceof Activity && ((Activity) this.context).isDestroyed()) {
                        // 页面已销毁时不加载图片
                    } else {
                        Glide.with(view).load(text).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12))).into((ImageView) view);
                    }
                } else {
                    loader.target(view);
                    loader.image(text, false, true, 0, 0, new BitmapAjaxCallback() {
                        @Override
                        protected void callback(String url1, ImageView imageView, Bitmap bitmap1, AjaxStatus status) {
                            // Skipping hidden targets stops a late bitmap from filling a view that
                            // was hidden after the request started.
                            if (imageView.getVisibility() == View.VISIBLE) {
                                imageView.setImageBitmap(bitmap1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses time with a decoded pattern in Locale.US and measures the whole seconds elapsed until
     * now. The input comes back unchanged on a parse failure, a null date, a future time or any
     * exception. The gap is then bucketed: under 60 s gives fixed text, then minutes, hours, days
     * below 2592000 s, 30-day months below 31536000 s, and 365-day years after that. For example,
     * a gap of 90000 s falls in the day bucket and gives 90000 / 86400 = 1.
     */
    private String formatRelativeTime(String time) {
        try {
            // A new SimpleDateFormat is made on each call, since instances are not thread-safe and
            // are not shared here.
            SimpleDateFormat dp = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            Date date = dp.parse(time);
            if (date == null) {
                return time;
            }
            long timeMills = date.getTime();
            long currentTime = System.currentTimeMillis();

            if (currentTime < timeMills) {
                return time;
            }
            // Integer division by 1000 turns milliseconds into whole seconds, dropping the
            // remainder.
            long timeGap = (currentTime - timeMills) / 1000;

            if (timeGap < 60) {
                return StringDecoder.decode("");
            }

            if (timeGap < 3600) {
                return (int) (timeGap / 60) + StringDecoder.decode("");
            }

            if (timeGap < 86400) {
                return (int) (timeGap / 3600) + StringDecoder.decode("");
            }

            if (timeGap < 2592000) {
                return (int) (timeGap / 86400) + StringDecoder.decode("");
            }

            if (timeGap < 31536000) {
                return (int) (timeGap / 2592000) + StringDecoder.decode("");
            }

            return (int) (timeGap / 31536000) + StringDecoder.decode("");

        } catch (Throwable t) {
            // ignored
        }
        return time;
    }

}
