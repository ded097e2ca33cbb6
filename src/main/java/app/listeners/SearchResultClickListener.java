/*
 * Hands the tapped search result back to the screen that started SearchActivity. It packs the
 * city's names, state, country and coordinates into an Intent and sets it as the result with code
 * 1234. It then logs a switch-city event and closes the screen through onBackPressed. Each field
 * is read from the same record, chosen by halving the row position.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weather.forecast.daily.tools.activity.SearchActivity;
import com.weather.forecast.daily.tools.api.response.Search;
import com.weather.forecast.daily.tools.api.response.Weather;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    /**
     * Adapter row position; halving it gives the index into results, so rows 2 and 3 both select
     * record 1.
     */
    public final int position;

    public SearchResultClickListener(SearchActivity searchActivity, int position) {
        this.activity = searchActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity searchActivity = this.activity;
        int position = this.position;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        Gson gson = new Gson();
        // The record's coordinate is parsed by Gson into a Weather.Coordinate, which supplies the
        // lat and lon extras below.
        Weather.Coordinate coordinate = gson.fromJson(((Search.Data) searchActivity.results.get(position / 2)).getCoordinate(), Weather.Coordinate.class);
        Intent intent = new Intent();
        intent.putExtra("city", ((Search.Data) searchActivity.results.get(position / 2)).getName());
        Search.Data data = (Search.Data) searchActivity.results.get(position / 2);
        Gson gson2 = new Gson();
        // The record is turned into JSON and read back as a JsonObject, so a field named after a
        // language code can be looked up by string key. Example: with device language "fr",
        // cityName takes the record's "fr" field if there is one, and otherwise its "name" field.
        JsonObject asJsonObject = gson2.fromJson(gson2.toJson(data), JsonObject.class);
        // Prefer the city name in the device language when the record has one
        intent.putExtra("cityName", asJsonObject.get(asJsonObject.has(Locale.getDefault().getLanguage()) ? Locale.getDefault().getLanguage() : "name").getAsString());
        intent.putExtra("state", ((Search.Data) searchActivity.results.get(position / 2)).getState());
        intent.putExtra("country", ((Search.Data) searchActivity.results.get(position / 2)).getCountryShort());
        intent.putExtra("lat", coordinate.getLatitude());
        intent.putExtra("lon", coordinate.getLongitude());
        // The result is set before closing so the caller receives it when the activity finishes;
        // the caller must check for code 1234.
        searchActivity.setResult(1234, intent);
        AppUtils.logEvent("Weather_search_switch_city", null);
        // Closing goes through onBackPressed, so any back handling in SearchActivity runs as well.
        searchActivity.onBackPressed();
    }
}
