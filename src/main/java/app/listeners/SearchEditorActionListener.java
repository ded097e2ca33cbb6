/*
 * Lets the keyboard's search key run the same code as tapping the search button, by triggering
 * that button's click through SearchActivity's binding.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weather.forecast.daily.tools.activity.SearchActivity;

import kotlin.jvm.internal.Intrinsics;
import databinding.SearchBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchActivity searchActivity = this.activity;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        // Other actions return false so default handling continues.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        SearchBinding binding = searchActivity.binding;
        if (binding != null) {
            // callOnClick runs the button's listener directly. Returning true tells the editor the
            // action was consumed, so no default handling follows.
            binding.searchButton.callOnClick();
            return true;
        }
        // The binding must be set before keyboard input can arrive; otherwise this throws.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
