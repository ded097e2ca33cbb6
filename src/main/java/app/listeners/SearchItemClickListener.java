/*
 * Handles a tap on a search suggestion. It copies the chosen suggestion into the search input,
 * then triggers the search button, so a search runs with that text. Both binding reads throw if
 * the binding has not been assigned.
 */
package app.listeners;

import android.view.View;

import com.weather.forecast.daily.tools.activity.SearchActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import databinding.SearchBinding;

public final class SearchItemClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    /**
     * Adapter position of the tapped row, halved to index the suggestions.
     */
    public final int position;

    public SearchItemClickListener(SearchActivity searchActivity, int position) {
        this.activity = searchActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity searchActivity = this.activity;
        int position = this.position;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        SearchBinding searchBinding = searchActivity.binding;
        if (searchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Halving the row position maps two list rows to each suggestion. For example, positions 4
        // and 5 both pick suggestion 2. toList builds an indexable copy in the collection's
        // iteration order.
        searchBinding.input.setText((CharSequence) CollectionsKt.toList(searchActivity.suggestions).get(position / 2));
        SearchBinding searchBinding2 = searchActivity.binding;
        if (searchBinding2 != null) {
            searchBinding2.searchButton.callOnClick();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
