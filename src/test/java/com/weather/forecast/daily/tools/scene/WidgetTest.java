/*
 * Drives the app's widget providers under Robolectric and checks what each width shows, that
 * enabling and deleting a widget leave analytics log lines, and that a tap starts MainActivity.
 * cityAndWeather runs before each test and sets the city preference, the Weather instance and the
 * SettingConfig whose values the assertions expect. render creates a widget through the shadow
 * manager, stores its minimum width in the widget options, hands an update to the provider and
 * returns the resulting view.
 */
package com.weather.forecast.daily.tools.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.forecast.daily.tools.api.response.Weather;
import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final App app = App.Instance;
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    @Before
    public void cityAndWeather() {
        App.SharedPreferences.edit().putString("city_cache", "Lisbon").commit();
        Weather.Companion.setInstance(new Gson().fromJson("{\"data\":{\"temp\":\"21.4\",\"tempMax\":\"25\",\"tempMin\":\"15\","
                + "\"feelLikeTemp\":\"20\",\"humidity\":\"60\"},\"weather\":{\"id\":800,\"describe\":\"Clear\"},"
                + "\"wind\":{\"direction\":\"NW\",\"speed\":5.0},\"uvi\":\"3\"}", Weather.class));
        // Imperial temperature with km/h wind: temp 21.4 is expected as 71 (21.4 × 9/5 + 32 =
        // 70.52, rounded), feels-like 20 as 68, and wind speed 5.0 as 18 km/h (5 × 3.6).
        SettingConfig.setInstance(new SettingConfig(Units.Temperature.Imperial, Units.WindSpeed.KilometerPerHour));
    }

    /** Places a widget of the provider, gives it the width and lets the provider's update render it. */
    private View render(Class<? extends AppWidgetProvider> provider, int minWidth) {
        int id = widgets.createWidget(provider, R.layout.widget_2);
        Bundle options = new Bundle();
        // Stored before the update below, because the tests expect the provider's content to
        // differ by this width (110, 180 and 250 here).
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        manager.updateAppWidgetOptions(id, options);
        // Calls the provider directly with the update action instead of broadcasting, so its views
        // are set before getViewFor reads them.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        return widgets.getViewFor(id);
    }

    /**
     * Casts without a check, so a missing or non-text view fails the test with an exception;
     * absent views are asserted with findViewById instead.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWidthRendersTheCityAndWeatherInItsLayout() {
        View small = render(Widget.Widget2.class, 110);
        View medium = render(Widget.Widget3.class, 180);
        View large = render(Widget.Widget4.class, 250);

        for (View widget : new View[]{small, medium, large}) {
            assertEquals("Lisbon", text(widget, R.id.city));
            assertEquals("71", text(widget, R.id.temp));
            assertEquals("℉", text(widget, R.id.unit));
        }
        // The small layout has no wind view and leaves the weather text empty; medium has no
        // humidity view, and only the large one is checked for wind and humidity.
        assertNull(small.findViewById(R.id.wind));
        assertEquals("", text(small, R.id.weather));
        assertNull(medium.findViewById(R.id.humidity));
        assertEquals("Clear", text(medium, R.id.weather));
        assertEquals(app.getString(R.string.Feels_like_imperial, "68"), text(medium, R.id.feels_like));
        assertEquals(app.getString(R.string.wind_direction_speed_km_per_h, "NW", 18), text(large, R.id.wind));
        assertEquals(app.getString(R.string.Humidity_v, "60"), text(large, R.id.humidity));
    }

    @Test
    public void addingAndRemovingAWidgetLogsIt() {
        // Both intents are addressed to Widget3 and queued on the main looper, which idle() below
        // runs so that the provider receives them in order.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, Widget.Widget3.class));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, Widget.Widget3.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();

        // Each message must match exactly under the Analytics tag; size=3 matches the Widget3
        // provider the intents were sent to.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("Weather_widget_add {size=3}")));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("Weather_widget_remove {size=3}")));
    }

    @Test
    public void tapOpensTheMainScreenFromTheWidget() {
        render(Widget.Widget4.class, 250).findViewById(R.id.content).performClick();
        // Robolectric records activities started by the click's intent instead of launching them,
        // and this pops the first one.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("scene", opened.getStringExtra("from"));
        assertEquals("widget", opened.getStringExtra("src"));
    }
}
