/*
 * Collects the views of the fragment_weather layout into final fields: the top bar, the refresh
 * container, the current reading, five hourly slots, three daily rows, sunrise and sunset, and the
 * detail readings. inflate builds the tree with no parent, the constructor resolves each id once,
 * and getRoot returns the LinearLayout. The constructor is private and only inflate calls it, and
 * there is no bind method, so every binding comes from a fresh inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weather.forecast.daily.tools.view.SunRiseSetView;
import com.weather.report.qy.tools.R;

/** View binding of layout/fragment_weather.xml. */
public final class FragmentWeatherBinding {
    private final LinearLayout rootView;
    /**
     * Same object as rootView, kept as a public field so callers can reach the top layout by name.
     * It is assigned directly, not searched for.
     */
    public final LinearLayout rootLayout;
    public final View status;
    public final ImageView drawer;
    public final TextView city;
    public final ImageView search;
    /**
     * findViewById takes its return type from this field, so the view at this id must be a
     * SmartRefreshLayout. If it is not, the assignment fails with ClassCastException.
     */
    public final SmartRefreshLayout refresh;
    public final ImageView weatherIcon;
    public final TextView temperature;
    public final TextView unit;
    public final TextView temperatureName;
    public final TextView temperatureRange;
    public final TextView wind;
    public final TextView windSpeed;
    public final TextView rain;
    /**
     * Container for the hourly row. The fields after it form five numbered slots, 0 through 4, and
     * each slot has a time, an icon, a temperature and a rain view in that order.
     */
    public final LinearLayout hourly;
    public final TextView hourlyForecast;
    /**
     * Slot 0's four views share its digit. Slots 1 to 4 are declared and looked up the same way.
     */
    public final TextView hourlyTime0;
    public final ImageView hourlyWeatherIcon0;
    public final TextView hourlyTemperature0;
    public final TextView hourlyWeatherRain0;
    public final TextView hourlyTime1;
    public final ImageView hourlyWeatherIcon1;
    public final TextView hourlyTemperature1;
    public final TextView hourlyWeatherRain1;
    public final TextView hourlyTime2;
    public final ImageView hourlyWeatherIcon2;
    public final TextView hourlyTemperature2;
    public final TextView hourlyWeatherRain2;
    public final TextView hourlyTime3;
    public final ImageView hourlyWeatherIcon3;
    public final TextView hourlyTemperature3;
    public final TextView hourlyWeatherRain3;
    public final TextView hourlyTime4;
    public final ImageView hourlyWeatherIcon4;
    public final TextView hourlyTemperature4;
    public final TextView hourlyWeatherRain4;
    /**
     * Container for the daily rows: today, tomorrow and the day after. Each row has a label, a
     * date, an icon and a temperature view.
     */
    public final LinearLayout daily;
    public final TextView dailyForecast;
    public final TextView forecastToday;
    public final TextView forecastTodayDate;
    public final ImageView forecastTodayIcon;
    public final TextView forecastTodayTemp;
    public final TextView forecastTomorrow;
    public final TextView forecastTomorrowDate;
    public final ImageView forecastTomorrowIcon;
    public final TextView forecastTomorrowTemp;
    public final TextView forecastAfterTomorrow;
    public final TextView forecastAfterTomorrowDate;
    public final ImageView forecastAfterTomorrowIcon;
    public final TextView forecastAfterTomorrowTemp;
    /**
     * Custom SunRiseSetView. As with the refresh layout, the id must name a view of this class.
     */
    public final SunRiseSetView sunRiseSet;
    public final TextView sunRise;
    public final TextView sunSet;
    /**
     * Eight detail readings follow, from feelsLike through humidity, and each is a single
     * TextView.
     */
    public final TextView feelsLike;
    public final TextView ultraviolet;
    public final TextView visibility;
    public final TextView aqi;
    public final TextView dewPoint;
    public final TextView precipitation;
    public final TextView pressure;
    public final TextView humidity;

    /**
     * Resolves each field once from rootView. Ids the layout does not hold leave null fields, and
     * no later read searches again. Adding a view means adding both its field and its lookup here.
     */
    private FragmentWeatherBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.status = rootView.findViewById(R.id.status);
        this.drawer = rootView.findViewById(R.id.drawer);
        this.city = rootView.findViewById(R.id.city);
        this.search = rootView.findViewById(R.id.search);
        this.refresh = rootView.findViewById(R.id.refresh);
        this.weatherIcon = rootView.findViewById(R.id.weatherIcon);
        this.temperature = rootView.findViewById(R.id.temperature);
        this.unit = rootView.findViewById(R.id.unit);
        this.temperatureName = rootView.findViewById(R.id.temperatureName);
        this.temperatureRange = rootView.findViewById(R.id.temperatureRange);
        this.wind = rootView.findViewById(R.id.wind);
        this.windSpeed = rootView.findViewById(R.id.windSpeed);
        this.rain = rootView.findViewById(R.id.rain);
        this.hourly = rootView.findViewById(R.id.hourly);
        this.hourlyForecast = rootView.findViewById(R.id.hourlyForecast);
        this.hourlyTime0 = rootView.findViewById(R.id.hourlyTime0);
        this.hourlyWeatherIcon0 = rootView.findViewById(R.id.hourlyWeatherIcon0);
        this.hourlyTemperature0 = rootView.findViewById(R.id.hourlyTemperature0);
        this.hourlyWeatherRain0 = rootView.findViewById(R.id.hourlyWeatherRain0);
        this.hourlyTime1 = rootView.findViewById(R.id.hourlyTime1);
        this.hourlyWeatherIcon1 = rootView.findViewById(R.id.hourlyWeatherIcon1);
        this.hourlyTemperature1 = rootView.findViewById(R.id.hourlyTemperature1);
        this.hourlyWeatherRain1 = rootView.findViewById(R.id.hourlyWeatherRain1);
        this.hourlyTime2 = rootView.findViewById(R.id.hourlyTime2);
        this.hourlyWeatherIcon2 = rootView.findViewById(R.id.hourlyWeatherIcon2);
        this.hourlyTemperature2 = rootView.findViewById(R.id.hourlyTemperature2);
        this.hourlyWeatherRain2 = rootView.findViewById(R.id.hourlyWeatherRain2);
        this.hourlyTime3 = rootView.findViewById(R.id.hourlyTime3);
        this.hourlyWeatherIcon3 = rootView.findViewById(R.id.hourlyWeatherIcon3);
        this.hourlyTemperature3 = rootView.findViewById(R.id.hourlyTemperature3);
        this.hourlyWeatherRain3 = rootView.findViewById(R.id.hourlyWeatherRain3);
        this.hourlyTime4 = rootView.findViewById(R.id.hourlyTime4);
        this.hourlyWeatherIcon4 = rootView.findViewById(R.id.hourlyWeatherIcon4);
        this.hourlyTemperature4 = rootView.findViewById(R.id.hourlyTemperature4);
        this.hourlyWeatherRain4 = rootView.findViewById(R.id.hourlyWeatherRain4);
        this.daily = rootView.findViewById(R.id.daily);
        this.dailyForecast = rootView.findViewById(R.id.dailyForecast);
        // Today's row: forecastToday is the day label, followed by its date, icon and temperature.
        // Tomorrow and the day after repeat the same four views.
        this.forecastToday = rootView.findViewById(R.id.forecastToday);
        this.forecastTodayDate = rootView.findViewById(R.id.forecastTodayDate);
        this.forecastTodayIcon = rootView.findViewById(R.id.forecastTodayIcon);
        this.forecastTodayTemp = rootView.findViewById(R.id.forecastTodayTemp);
        this.forecastTomorrow = rootView.findViewById(R.id.forecastTomorrow);
        this.forecastTomorrowDate = rootView.findViewById(R.id.forecastTomorrowDate);
        this.forecastTomorrowIcon = rootView.findViewById(R.id.forecastTomorrowIcon);
        this.forecastTomorrowTemp = rootView.findViewById(R.id.forecastTomorrowTemp);
        this.forecastAfterTomorrow = rootView.findViewById(R.id.forecastAfterTomorrow);
        this.forecastAfterTomorrowDate = rootView.findViewById(R.id.forecastAfterTomorrowDate);
        this.forecastAfterTomorrowIcon = rootView.findViewById(R.id.forecastAfterTomorrowIcon);
        this.forecastAfterTomorrowTemp = rootView.findViewById(R.id.forecastAfterTomorrowTemp);
        this.sunRiseSet = rootView.findViewById(R.id.sunRiseSet);
        this.sunRise = rootView.findViewById(R.id.sunRise);
        this.sunSet = rootView.findViewById(R.id.sunSet);
        this.feelsLike = rootView.findViewById(R.id.feelsLike);
        this.ultraviolet = rootView.findViewById(R.id.ultraviolet);
        this.visibility = rootView.findViewById(R.id.visibility);
        this.aqi = rootView.findViewById(R.id.aqi);
        this.dewPoint = rootView.findViewById(R.id.dewPoint);
        this.precipitation = rootView.findViewById(R.id.precipitation);
        this.pressure = rootView.findViewById(R.id.pressure);
        this.humidity = rootView.findViewById(R.id.humidity);
    }

    /**
     * Returns the top LinearLayout, the same object as rootLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, layout parameters on the XML root are not applied until a parent adds
     * the view. attachToRoot false keeps the tree detached so the caller can attach it.
     */
    public static FragmentWeatherBinding inflate(LayoutInflater inflater) {
        return new FragmentWeatherBinding((LinearLayout) inflater.inflate(R.layout.fragment_weather, null, false));
    }
}
