/*
 * Receives the result of a city search for SearchActivity. Both outcomes hide the loading
 * indicator first. A success replaces the activity's results list and refreshes its adapter. An
 * error shows a server-error toast through the application context.
 */
package app.listeners;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.activity.SearchActivity;
import com.weather.forecast.daily.tools.api.response.Search;
import com.weather.report.qy.tools.R;

import app.api.request.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import loading.LoadingHelper;

public final class SearchCallback implements ResultCallback {
    public final SearchActivity activity;

    public SearchCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    /**
     * The loading indicator is hidden before the toast so it never stays up after a failure.
     */
    @Override
    public final void onError(Exception exc) {
        LoadingHelper.hide();
        Toast.makeText(App.Instance, R.string.server_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the request delivers a Search; any other type throws
        // ClassCastException.
        Search search = (Search) obj;
        LoadingHelper.hide();
        // An empty record list leaves the earlier results and the list on screen as they were, and
        // no message is shown.
        if (!search.getRecords().isEmpty()) {
            // Clearing before adding replaces the old results, so repeated searches do not pile
            // up.
            this.activity.results.clear();
            this.activity.results.addAll(search.getRecords());
            RecyclerView.Adapter adapter = this.activity.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // The adapter must be assigned before any search completes; otherwise this throws.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }
}
