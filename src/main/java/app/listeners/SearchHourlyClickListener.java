package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.activity.AlarmActivity;
import com.weather.forecast.daily.tools.activity.HourlyForecastActivity;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.forecast.daily.tools.activity.SearchActivity;
import com.weather.forecast.daily.tools.activity.SplashActivity;

import databinding.SearchBinding;
import app.ui.fragment.WeatherFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler shared by four targets and chosen by actionType. With 0 the alarm screen goes to
 * the main screen, and with 1 the search screen clears its input and saved history. With 2 the
 * splash screen closes. Any other value makes the weather fragment open the hourly forecast with
 * cached data. The target is held as Object and cast per branch, so its type must match
 * actionType.
 */
public final class SearchHourlyClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public SearchHourlyClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // actionType selects which screen this listener belongs to
        switch(actionType) {
            case 0:
                AlarmActivity alarmActivity = (AlarmActivity) this.target;
                Intrinsics.checkNotNullParameter(alarmActivity, "this$0");
                Intent intent = new Intent(alarmActivity, MainActivity.class);
                intent.putExtra("from", "scene");
                // Tagged src=common_card_more; the alarm screen is finished after the start, so
                // Back does not return to it.
                intent.putExtra("src", "common_card_more");
                alarmActivity.startActivity(intent);
                alarmActivity.finish();
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) this.target;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                SearchBinding searchBinding = searchActivity.binding;
                if (searchBinding != null) {
                    // Clears the input and the history, which is written back to preferences.
                    searchBinding.input.setText("");
                    // The list is cleared before it is serialized, so Gson writes "[]" under
                    // search_history rather than removing the key.
                    searchActivity.searchHistory.clear();
                    SharedPreferences.Editor editor = App.SharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    editor.putString("search_history", new Gson().toJson(searchActivity.searchHistory));
                    // apply writes the preferences in the background, while the in-memory list is
                    // already empty.
                    editor.apply();
                    // Reset before the adapter is notified, so the refreshed list is drawn with
                    // isSearching false.
                    searchActivity.isSearching = false;
                    RecyclerView.Adapter adapter = searchActivity.adapter;
                    if (adapter != null) {
                        // A full refresh is used because every history item was removed.
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Throws when adapter is unassigned, although the history is already
                        // cleared and saved by then.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // Only closes the splash screen.
                splashActivity.finish();
                return;
            default:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                Intrinsics.checkNotNullParameter(weatherFragment, "this$0");
                // Logged before the intent is built, so it is recorded even if the start fails.
                app.util.AppUtils.logEvent("Weather_forecast_hourly_click", null);
                Intent intent2 = new Intent(weatherFragment.getContext(), HourlyForecastActivity.class);
                App.Companion companion = App.Companion;
                // With city_id "123" the key is "123_weather_hourly_cache"; with nothing cached,
                // "[]" is passed.
                intent2.putExtra("data", companion.getSharedPreferences().getString(companion.getSharedPreferences().getString("city_id", "") + "_weather_hourly_cache", "[]"));
                weatherFragment.startActivity(intent2);
                return;
        }
    }
}
