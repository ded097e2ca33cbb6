/*
 * Decides for a city whether the cached daily, details or hourly weather in shared preferences is
 * stale. Each check reads the JSON stored under the city name plus a suffix and parses it with
 * Gson. It then treats the `dataTime` of the first entry, or of the details object, as epoch
 * seconds. A cache older than 1800000 ms, which is 30 minutes, or an empty list means an update is
 * needed.
 */
package com.weather.forecast.daily.tools.manager;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.api.response.WeatherDaily;
import com.weather.forecast.daily.tools.api.response.WeatherDetails;
import com.weather.forecast.daily.tools.api.response.WeatherHourly;

import java.lang.reflect.Type;
import java.util.List;

public final class ForecastManager {
    /**
     * An eagerly created single instance; the private constructor blocks any other.
     */
    public static final ForecastManager INSTANCE = new ForecastManager();


    private ForecastManager() {
    }

    public final boolean needDailyForecastUpdate(final String city) {
        // Logs the city together with the raw cached JSON before parsing.
        LogUtils.a(new Object[]{city, App.Companion.getSharedPreferences().getString(city + "_weather_daily_cache", "[]")});

        final Type listType = TypeToken.getParameterized(List.class, WeatherDaily.class).getType();
        // A missing key falls back to `"[]"`, which parses to an empty list and so reports that an
        // update is needed.
        final List<WeatherDaily> weatherDailyList = new Gson().fromJson(App.Companion.getSharedPreferences().getString(city + "_weather_daily_cache", "[]"), listType);

        // `dataTime` is in seconds, so it is scaled to milliseconds. For example, `"1700000000"`
        // becomes 1700000000000. At a current time of 1700001900000 the age is 1900000, which
        // exceeds 1800000, so this returns true.
        if (weatherDailyList.isEmpty() || (System.currentTimeMillis() - Long.parseLong(weatherDailyList.get(0).getDataTime()) * 1000) > 1800000L) {
            return true;
        }
        return false;
    }

    public final boolean needDetailsUpdate(final String city) {
        LogUtils.a(new Object[] {city, App.Companion.getSharedPreferences().getString(city + "_weather_details_cache", "{}")});
        // Unlike the list checks, the fallback here is `"{}"`, an empty object, and there is no
        // emptiness test before reading `dataTime`.
        final WeatherDetails weatherDetails = new Gson().fromJson(App.Companion.getSharedPreferences().getString(city + "_weather_details_cache", "{}"), TypeToken.get(WeatherDetails.class).getType());
        if ((System.currentTimeMillis() - Long.parseLong(weatherDetails.getDataTime()) * 1000) > 1800000L) {
            return true;
        }
        return false;
    }

    public final boolean needHourlyForecastUpdate(final String city) {
        // Hourly data follows the same staleness rule as daily data, keyed by the
        // `_weather_hourly_cache` suffix, and is not logged.
        final String hourlyCache = App.Companion.getSharedPreferences().getString(city + "_weather_hourly_cache", "[]");
        final Type listType = TypeToken.getParameterized(List.class, WeatherHourly.class).getType();
        final List<WeatherHourly> weatherHourlyList = new Gson().fromJson(hourlyCache, listType);

        if (weatherHourlyList.isEmpty() || (System.currentTimeMillis() - Long.parseLong(weatherHourlyList.get(0).getDataTime()) * 1000) > 1800000L) {
            return true;
        }
        return false;
    }

}
