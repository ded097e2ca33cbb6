/*
 * Renders a home-screen weather widget from cached app data and redraws it when the system asks.
 * An APPWIDGET_UPDATE broadcast in onReceive looks up every instance of the runtime provider class
 * and passes them to onUpdate. onUpdate reads each instance's options and routes it into
 * onAppWidgetOptionsChanged, which does all the drawing. There the minimum width sets the shared
 * static widgetSize, which picks the layout and whether the description shows. A RemoteViews is
 * then filled from the city cache, the Weather singleton and the unit settings, and pushed to the
 * manager. The three nested subclasses draw the same way and only log add and remove events tagged
 * with their size.
 */
package com.weather.forecast.daily.tools.scene;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.util.AppUtils;

import com.weather.forecast.daily.tools.App;
import com.weather.forecast.daily.tools.activity.MainActivity;
import com.weather.forecast.daily.tools.api.response.Weather;
import com.weather.forecast.daily.tools.manager.SettingConfig;
import com.weather.forecast.daily.tools.manager.Units;
import com.weather.report.qy.tools.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import app.util.CommonUtils;

/**
 * widgetSize is static, so every instance and subclass shares it, and it holds the bucket of
 * whichever widget was laid out last.
 */
public class Widget extends AppWidgetProvider {
   // Size bucket (1..5) derived from the widget's minimum width
   public static int widgetSize = 1;

   /**
    * Builds the full view for one widget id; the system calls it on resize and onUpdate calls it
    * for each id. Each text falls back to a placeholder when its data is empty, so no stale value
    * is left behind.
    */
   @Override
   public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
      super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, bundle);
      bundle.getInt("appWidgetMaxWidth");
      int minWidth = bundle.getInt("appWidgetMinWidth");
      // Example: a minimum width of 200 fails 320 and 250 but meets 180, giving size 3; anything
      // under 110 gives 1.
      widgetSize = minWidth >= 320 ? 5 : (minWidth >= 250 ? 4 : (minWidth >= 180 ? 3 : (minWidth >= 110 ? 2 : 1)));
      String packageName = context.getPackageName();
      int layoutId;
      // Sizes 1 and 2 share widget_2 and sizes 4 and 5 share widget_4; the default branch is never
      // reached because widgetSize is always 1 to 5.
      switch (widgetSize - 1) {
      case 0:
      case 1:
         layoutId = R.layout.widget_2;
         break;
      case 2:
         layoutId = R.layout.widget_3;
         break;
      case 3:
      case 4:
         layoutId = R.layout.widget_4;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      RemoteViews views = new RemoteViews(packageName, layoutId);
      SharedPreferences preferences = App.SharedPreferences;
      // Shows "-" until a city name has been cached in preferences.
      views.setTextViewText(R.id.city, preferences.getString("city_cache", "-"));
      SettingConfig.Companion settings = SettingConfig.Companion;
      Units.Temperature temperatureUnit = settings.getInstance().getTemperatureUnit();
      String text;
      // The unit's helper formats the current temperature; a unit other than Metric or Imperial
      // shows "-".
      switch (temperatureUnit) {
      case Metric:
         text = AppUtils.celsiusText(Weather.Companion.getInstance().temp());
         break;
      case Imperial:
         text = AppUtils.fahrenheitText(Weather.Companion.getInstance().temp());
         break;
      default:
         text = "-";
      }

      views.setTextViewText(R.id.temp, text);
      // Only Imperial shows the Fahrenheit symbol; every other setting shows Celsius.
      switch (settings.getInstance().getTemperatureUnit()) {
      case Imperial:
         text = "℉";
         break;
      default:
         text = "℃";
      }

      views.setTextViewText(R.id.unit, text);
      Weather.Companion weather = Weather.Companion;
      boolean isEmpty = weather.getInstance().getData().getTempMax().length() == 0;
      String range;
      // The range shows only when both the max and min strings are non-empty, otherwise
      // NotApplicable. Each value is converted by the unit helper and formatted as max then min.
      if (!isEmpty && weather.getInstance().getData().getTempMin().length() != 0) {
         switch (settings.getInstance().getTemperatureUnit()) {
         case Metric:
            text = context.getString(R.string.temperature_range_metric, new Object[]{String.valueOf(AppUtils.celsius(weather.getInstance().getData().getTempMax())), String.valueOf(AppUtils.celsius(weather.getInstance().getData().getTempMin()))});
            break;
         case Imperial:
            text = context.getString(R.string.temperature_range_imperial, new Object[]{String.valueOf(AppUtils.fahrenheit(weather.getInstance().getData().getTempMax())), String.valueOf(AppUtils.fahrenheit(weather.getInstance().getData().getTempMin()))});
            break;
         default:
            text = "--";
         }

         range = text;
      } else {
         range = context.getString(R.string.NotApplicable);
      }

      views.setTextViewText(R.id.temperature_range, range);
      // The icon resource comes from the weather id combined with the current day period.
      views.setImageViewResource(R.id.weather_icon, CommonUtils.getWeatherIconRes(weather.getInstance().getWeather().getId(), CommonUtils.getDayPeriod()));
      // Only size 2 blanks the description; size 1 uses the same layout but still gets the text,
      // or NotApplicable when it is empty.
      if (widgetSize == 2) {
         text = "";
      } else {
         String describe = weather.getInstance().getWeather().getDescribe();
         isEmpty = describe.length() == 0;
         if (isEmpty) {
            describe = context.getString(R.string.NotApplicable);
         }

         text = describe;
      }

      views.setTextViewText(R.id.weather, text);
      // A speed of exactly 0.0 counts as no wind data. Otherwise the direction is paired with the
      // speed in the chosen unit, with metres per second passed through unconverted.
      boolean noWind = weather.getInstance().getWind().getSpeed() == 0.0;
      if (noWind) {
         text = context.getString(R.string.NotApplicable);
      } else {
         switch (settings.getInstance().getWindSpeedUnit()) {
         case MeterPerSecond:
            text = context.getString(R.string.wind_direction_speed_m_per_s, new Object[]{weather.getInstance().getWind().getDirection(), weather.getInstance().getWind().getSpeed()});
            break;
         case MilePerHour:
            text = context.getString(R.string.wind_direction_speed_mile_per_h, new Object[]{weather.getInstance().getWind().getDirection(), AppUtils.milesPerHour(weather.getInstance().getWind().getSpeed())});
            break;
         case KilometerPerHour:
            text = context.getString(R.string.wind_direction_speed_km_per_h, new Object[]{weather.getInstance().getWind().getDirection(), AppUtils.kmPerHour(weather.getInstance().getWind().getSpeed())});
            break;
         default:
            // Any wind unit outside these three throws rather than falling back to a placeholder.
            throw new NoWhenBranchMatchedException();
         }
      }

      views.setTextViewText(R.id.wind, text);
      // Feels-like uses the same unit split as the range, with "--" for any other unit.
      switch (settings.getInstance().getTemperatureUnit()) {
      case Metric:
         text = context.getString(R.string.Feels_like_metric, new Object[]{String.valueOf(AppUtils.celsius(weather.getInstance().getData().getFeelLikeTemp()))});
         break;
      case Imperial:
         text = context.getString(R.string.Feels_like_imperial, new Object[]{String.valueOf(AppUtils.fahrenheit(weather.getInstance().getData().getFeelLikeTemp()))});
         break;
      default:
         text = "--";
      }

      views.setTextViewText(R.id.feels_like, text);
      // Humidity and UV values go into their format strings as stored, with no conversion.
      views.setTextViewText(R.id.humidity, context.getString(R.string.Humidity_v, new Object[]{weather.getInstance().getData().getHumidity()}));
      views.setTextViewText(R.id.uv, context.getString(R.string.UV_v, new Object[]{weather.getInstance().getUvi()}));
      // A tap opens MainActivity with extras marking the widget as the source. FLAG_UPDATE_CURRENT
      // replaces the extras of a matching existing intent, and FLAG_IMMUTABLE stops receivers from
      // changing it.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, (new Intent(context, MainActivity.class)).putExtra("from", "scene").putExtra("src", "widget"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      views.setOnClickPendingIntent(R.id.content, pendingIntent);
      // This replaces the whole layout for this id, not just the changed fields.
      appWidgetManager.updateAppWidget(appWidgetId, views);
   }

   @Override
   public void onEnabled(Context context) {
      super.onEnabled(context);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
      // super.onReceive only calls onUpdate when the broadcast carries ids. This block redraws
      // every instance, so a broadcast without ids still refreshes them all.
      if ("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
         AppWidgetManager manager = AppWidgetManager.getInstance(context);
         // this.getClass() gives the concrete subclass, so Widget2, Widget3 and Widget4 each
         // refresh only their own instances.
         ComponentName componentName = new ComponentName(context, this.getClass());
         int[] appWidgetIds = manager.getAppWidgetIds(componentName);
         this.onUpdate(context, manager, appWidgetIds);
      }

   }

   @Override
   public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      int count = appWidgetIds.length;

      // The options carry the current size, so updates and resizes share one drawing path; an
      // empty id array does nothing.
      for (int index = 0; index < count; ++index) {
         Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetIds[index]);
         this.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetIds[index], options);
      }

   }

   /**
    * One provider class per size keeps the analytics apart. onEnabled fires when the first
    * instance of this class is added, and onDeleted logs one event per call however many ids it
    * removes.
    */
   public static final class Widget2 extends Widget {
      @Override
      public final void onDeleted(Context context, int[] appWidgetIds) {
         super.onDeleted(context, appWidgetIds);
         AppUtils.logEvent("Weather_widget_remove", MapsKt.mapOf(new Pair<>("size", "2")));
      }

      @Override
      public final void onEnabled(Context context) {
         super.onEnabled(context);
         AppUtils.logEvent("Weather_widget_add", MapsKt.mapOf(new Pair<>("size", "2")));
      }
   }

   public static final class Widget3 extends Widget {
      @Override
      public final void onDeleted(Context context, int[] appWidgetIds) {
         super.onDeleted(context, appWidgetIds);
         AppUtils.logEvent("Weather_widget_remove", MapsKt.mapOf(new Pair<>("size", "3")));
      }

      @Override
      public final void onEnabled(Context context) {
         super.onEnabled(context);
         AppUtils.logEvent("Weather_widget_add", MapsKt.mapOf(new Pair<>("size", "3")));
      }
   }

   public static final class Widget4 extends Widget {
      @Override
      public final void onDeleted(Context context, int[] appWidgetIds) {
         super.onDeleted(context, appWidgetIds);
         AppUtils.logEvent("Weather_widget_remove", MapsKt.mapOf(new Pair<>("size", "4")));
      }

      @Override
      public final void onEnabled(Context context) {
         super.onEnabled(context);
         AppUtils.logEvent("Weather_widget_add", MapsKt.mapOf(new Pair<>("size", "4")));
      }
   }
}
