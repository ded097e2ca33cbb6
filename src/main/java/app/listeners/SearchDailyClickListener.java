/*
 * Click handler shared by five targets and chosen by actionType. With 0 the alarm screen opens
 * settings, and with 1 the alarm alert closes. With 2 the search screen fills in the current city
 * and runs a search, and with 3 the splash screen records consent. Any other value makes the
 * weather fragment open the daily forecast with cached data. The target is held as Object because
 * one branch needs a fragment rather than an activity, and each branch casts it to its own type.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.activity.AlarmActivity;
import com.weather.forecast.daily.tools.activity.AlarmAlertActivity;
import com.weather.forecast.daily.tools.activity.DailyForecastActivity;
import com.weather.forecast.daily.tools.activity.SearchActivity;
import com.weather.forecast.daily.tools.activity.SettingActivity;
import com.weather.forecast.daily.tools.activity.SplashActivity;

import databinding.SearchBinding;
import app.ui.fragment.WeatherFragment;
import app.weather.WeatherCache;

import kotlin.jvm.internal.Intrinsics;

public final class SearchDailyClickListener implements View.OnClickListener {
    public final int actionType;
    /**
     * Screen or fragment for the click; a type that does not match actionType's branch throws
     * ClassCastException.
     */
    public final Object target;

    public SearchDailyClickListener(Object target, int actionType) {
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
                Intent intent = new Intent(alarmActivity, SettingActivity.class);
                intent.putExtra("from", "scene");
                // Tagged src=common_card_settings; the alarm screen stays open beneath settings.
                intent.putExtra("src", "common_card_settings");
                alarmActivity.startActivity(intent);
                return;
            case 1:
                AlarmAlertActivity alarmAlertActivity = (AlarmAlertActivity) this.target;
                Intrinsics.checkNotNullParameter(alarmAlertActivity, "this$0");
                // Only closes the alert; nothing new is started.
                alarmAlertActivity.finish();
                return;
            case 2:
                SearchActivity searchActivity = (SearchActivity) this.target;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                SearchBinding searchBinding = searchActivity.binding;
                if (searchBinding != null) {
                    TextView textView = searchBinding.input;
                    WeatherCache weatherCache = WeatherCache.instance;
                    // The text must be set before the button is clicked, because the search reads
                    // the input.
                    textView.setText(WeatherCache.currentCityName);
                    SearchBinding searchBinding2 = searchActivity.binding;
                    if (searchBinding2 != null) {
                        // callOnClick runs the button's own listener directly, so the search takes
                        // the same path as a tap.
                        searchBinding2.searchButton.callOnClick();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 3:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // Records consent as agree=true in the private "cf" preferences file.
                // This branch neither finishes nor navigates.
                splashActivity.getSharedPreferences("cf", Context.MODE_PRIVATE).edit().putBoolean("agree", true).apply();
                return;
            default:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                Intrinsics.checkNotNullParameter(weatherFragment, "this$0");
                // The event is logged before the intent is built, so it is recorded even if
                // starting the activity fails.
                app.util.AppUtils.logEvent("Weather_forecast_daily_click", null);
                Intent intent2 = new Intent(weatherFragment.getContext(), DailyForecastActivity.class);
                App.Companion companion = App.Companion;
                // The key is built from the stored city_id: "123" reads "123_weather_daily_cache".
                // If nothing is cached, the text "[]" is passed, an empty JSON array.
                intent2.putExtra("data", companion.getSharedPreferences().getString(companion.getSharedPreferences().getString("city_id", "") + "_weather_daily_cache", "[]"));
                weatherFragment.startActivity(intent2);
                return;
        }
    }
}
