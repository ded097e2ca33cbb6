/*
 * Holds typed references to the views of the alarm_alert2 layout, so callers read them as fields
 * instead of searching by id. inflate builds the view tree with no parent, the private constructor
 * looks up each child once, and getRoot hands back the top FrameLayout for the caller to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.report.qy.tools.R;

/** View binding of layout/alarm_alert2.xml. */
public final class AlarmAlert2Binding {
    private final FrameLayout rootView;
    public final View backgroundView;
    public final LinearLayout contentView;
    public final ImageView icon;
    public final TextView title;
    public final TextView label;
    public final TextView value;
    public final TextView city;
    public final TextView close;
    public final TextView more;

    /**
     * Each lookup searches the whole tree under rootView. An id the layout does not hold leaves
     * its field null, because findViewById returns null rather than throwing.
     */
    private AlarmAlert2Binding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundView = rootView.findViewById(R.id.background_view);
        this.contentView = rootView.findViewById(R.id.content_view);
        this.icon = rootView.findViewById(R.id.icon);
        this.title = rootView.findViewById(R.id.title);
        this.label = rootView.findViewById(R.id.label);
        this.value = rootView.findViewById(R.id.value);
        this.city = rootView.findViewById(R.id.city);
        this.close = rootView.findViewById(R.id.close);
        this.more = rootView.findViewById(R.id.more);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AlarmAlert2Binding inflate(LayoutInflater inflater) {
        return new AlarmAlert2Binding((FrameLayout) inflater.inflate(R.layout.alarm_alert2, null, false));
    }
}
