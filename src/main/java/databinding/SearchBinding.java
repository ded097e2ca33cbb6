/*
 * Holds the search screen's views: the input and search button, the current city text, a history
 * header with a clear action, and the RecyclerView list. inflate builds the tree with no parent,
 * the constructor resolves all six children once, and getRoot returns the LinearLayout to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.report.qy.tools.R;

/** View binding of layout/search.xml. */
public final class SearchBinding {
    private final LinearLayout rootView;
    public final EditText input;
    public final TextView searchButton;
    public final TextView currentCity;
    public final LinearLayout historyHeader;
    public final TextView clear;
    /**
     * No adapter or layout manager is set here. The caller must supply both before the list can
     * show items.
     */
    public final RecyclerView list;

    private SearchBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.input = rootView.findViewById(R.id.input);
        this.searchButton = rootView.findViewById(R.id.searchButton);
        this.currentCity = rootView.findViewById(R.id.currentCity);
        this.historyHeader = rootView.findViewById(R.id.historyHeader);
        this.clear = rootView.findViewById(R.id.clear);
        this.list = rootView.findViewById(R.id.list);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchBinding inflate(LayoutInflater inflater) {
        return new SearchBinding((LinearLayout) inflater.inflate(R.layout.search, null, false));
    }
}
