/*
 * Names the views of the main_nav layout: a NoScrollViewPager and two tabs, weather and video,
 * each an icon and a label inside a LinearLayout. This binding has no inflate; bind wraps a view
 * that is already in a tree, as MainBinding does with its nav view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.forecast.daily.tools.view.NoScrollViewPager;
import com.weather.report.qy.tools.R;

/** View binding of layout/main_nav.xml, included in layout/main.xml as nav. */
public final class MainNavBinding {
    private final LinearLayout rootView;
    public final NoScrollViewPager viewPager;
    public final LinearLayout weatherTab;
    public final ImageView weatherIcon;
    public final TextView weatherLabel;
    public final LinearLayout videoTab;
    public final ImageView videoIcon;
    public final TextView videoLabel;

    private MainNavBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.viewPager = rootView.findViewById(R.id.viewPager);
        this.weatherTab = rootView.findViewById(R.id.weatherTab);
        this.weatherIcon = rootView.findViewById(R.id.weatherIcon);
        this.weatherLabel = rootView.findViewById(R.id.weatherLabel);
        this.videoTab = rootView.findViewById(R.id.videoTab);
        this.videoIcon = rootView.findViewById(R.id.videoIcon);
        this.videoLabel = rootView.findViewById(R.id.videoLabel);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The cast throws ClassCastException if rootView is not a LinearLayout. A null rootView passes
     * the cast but fails in the constructor.
     */
    public static MainNavBinding bind(View rootView) {
        return new MainNavBinding((LinearLayout) rootView);
    }
}
