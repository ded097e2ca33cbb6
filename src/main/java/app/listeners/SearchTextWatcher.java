/*
 * Watches the search input and acts only once it becomes empty. Then it clears SearchActivity's
 * showResults flag and refreshes the adapter so the list redraws. This watcher only ever sets the
 * flag to false. Of the three callbacks, only afterTextChanged does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.forecast.daily.tools.activity.SearchActivity;

import kotlin.jvm.internal.Intrinsics;
import databinding.SearchBinding;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SearchBinding searchBinding = this.activity.binding;
        if (searchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else if (searchBinding.input.getText().length() == 0) {
            SearchActivity searchActivity = this.activity;
            searchActivity.showResults = false;
            RecyclerView.Adapter adapter = searchActivity.adapter;
            if (adapter != null) {
                // The refresh makes the list redraw after the flag changes; it throws if the
                // adapter has not been assigned yet.
                adapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }

    /**
     * Left empty because only the final text matters.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
