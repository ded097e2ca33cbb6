/*
 * Binds the main layout, whose root is a DrawerLayout holding the navigation area and a header of
 * icon, temperature, unit, describe, range and wind texts, plus settings and about items. The
 * constructor resolves the header views by id and passes the nav view to MainNavBinding.bind, so
 * one inflation yields both bindings. getRoot returns the drawer for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.weather.report.qy.tools.R;

/** View binding of layout/main.xml. */
public final class MainBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final MainNavBinding nav;
    public final LinearLayout header;
    public final ImageView headerIcon;
    public final TextView headerTemperature;
    public final TextView headerUnit;
    public final TextView headerDescribe;
    public final TextView headerTemperatureRange;
    public final TextView headerWind;
    public final TextView settings;
    public final TextView about;

    private MainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        this.drawerLayout = rootView;
        // The view with id nav must be the LinearLayout root of the included main_nav layout. If
        // that id is absent, bind receives null and the nested constructor throws
        // NullPointerException on its first lookup.
        this.nav = MainNavBinding.bind(rootView.findViewById(R.id.nav));
        this.header = rootView.findViewById(R.id.header);
        this.headerIcon = rootView.findViewById(R.id.headerIcon);
        this.headerTemperature = rootView.findViewById(R.id.headerTemperature);
        this.headerUnit = rootView.findViewById(R.id.headerUnit);
        this.headerDescribe = rootView.findViewById(R.id.headerDescribe);
        this.headerTemperatureRange = rootView.findViewById(R.id.headerTemperatureRange);
        this.headerWind = rootView.findViewById(R.id.headerWind);
        this.settings = rootView.findViewById(R.id.settings);
        this.about = rootView.findViewById(R.id.about);
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding((DrawerLayout) inflater.inflate(R.layout.main, null, false));
    }
}
