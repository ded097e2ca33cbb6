/*
 * Gives named access to the views of the alarm_alert layout. inflate creates the tree, the
 * constructor resolves event, origin, describe and the three action texts by id in one pass, and
 * getRoot returns the FrameLayout to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.report.qy.tools.R;

/** View binding of layout/alarm_alert.xml. */
public final class AlarmAlertBinding {
    private final FrameLayout rootView;
    public final View backgroundView;
    public final LinearLayout contentView;
    public final TextView event;
    public final TextView origin;
    public final TextView describe;
    public final TextView settings;
    public final TextView close;
    public final TextView more;

    private AlarmAlertBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundView = rootView.findViewById(R.id.background_view);
        this.contentView = rootView.findViewById(R.id.content_view);
        this.event = rootView.findViewById(R.id.event);
        this.origin = rootView.findViewById(R.id.origin);
        this.describe = rootView.findViewById(R.id.describe);
        this.settings = rootView.findViewById(R.id.settings);
        this.close = rootView.findViewById(R.id.close);
        this.more = rootView.findViewById(R.id.more);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent and attachToRoot false returns the layout's own top view, not
     * attached to anything. The cast throws ClassCastException if that view is not a FrameLayout.
     */
    public static AlarmAlertBinding inflate(LayoutInflater inflater) {
        return new AlarmAlertBinding((FrameLayout) inflater.inflate(R.layout.alarm_alert, null, false));
    }
}
