/*
 * Binds the alarm layout, which holds views for a title, city, icon, temperature, weather text and
 * temperature range, plus settings and more actions. inflate produces the tree with no parent, the
 * constructor stores every child it needs, and callers fill the fields and then display getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.report.qy.tools.R;

/** View binding of layout/alarm.xml. */
public final class AlarmBinding {
    private final FrameLayout rootView;
    public final View backgroundView;
    public final LinearLayout contentView;
    public final TextView title;
    public final TextView city;
    public final ImageView icon;
    public final TextView temp;
    public final TextView weather;
    public final TextView temperatureRange;
    public final TextView settings;
    public final TextView more;

    /**
     * All lookups happen here, once per binding, so later reads never search the tree again. The
     * root must already hold these ids; any id it lacks leaves a null field.
     */
    private AlarmBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundView = rootView.findViewById(R.id.background_view);
        this.contentView = rootView.findViewById(R.id.content_view);
        this.title = rootView.findViewById(R.id.title);
        this.city = rootView.findViewById(R.id.city);
        this.icon = rootView.findViewById(R.id.icon);
        this.temp = rootView.findViewById(R.id.temp);
        this.weather = rootView.findViewById(R.id.weather);
        this.temperatureRange = rootView.findViewById(R.id.temperature_range);
        this.settings = rootView.findViewById(R.id.settings);
        this.more = rootView.findViewById(R.id.more);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AlarmBinding inflate(LayoutInflater inflater) {
        return new AlarmBinding((FrameLayout) inflater.inflate(R.layout.alarm, null, false));
    }
}
