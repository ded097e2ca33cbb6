/*
 * Logs which notification or widget entry opened this screen. The lookup runs when the activity is
 * first created and again when a running instance receives a new intent. Both paths use the same
 * table from source to event name. Nothing else in the activity's behaviour depends on the result.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles intents from notifications and the widget. When the "from" extra is "scene", the "src"
 * extra is mapped to a fixed event name and passed to AppUtils.logEvent. Unknown sources pass nothing.
 */
public class SceneActivity extends FontFactoryAppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        String from;
        String eventName;
        // The superclass runs first, so its font factory is installed before any layout inflates;
        // the extras are read only after that.
        super.onCreate(bundle);
        from = getIntent().getStringExtra("from");
        // areEqual is null-safe, so a missing "from" extra skips logging instead of throwing.
        if (Intrinsics.areEqual(from, "scene")) {
            String scene = getIntent().getStringExtra("src");
            // A "scene" intent without a "src" extra logs nothing.
            if (scene != null) {
                switch (scene){
                    // This case calls AppUtils.logEvent and returns itself. The effect is the same as the
                    // break path.
                    case "common_card_more":
                        AppUtils.logEvent("Weather_notification_common_card_click_more", null);
                        return;
                    case "common_card_settings":
                        // Example: src "widget" ends the switch with eventName
                        // "Weather_widget_click", which is logged below with null params.
                        eventName = "Weather_notification_common_card_click_settings";
                        break;
                    case "weather_card_more":
                        eventName = "Weather_notification_weather_card_click_more";
                        break;
                    case "weather_card_settings":
                        eventName = "Weather_notification_weather_card_click_settings";
                        break;
                    case "permanent":
                        eventName = "Weather_notification_permanent_click";
                        break;
                    case "weather":
                        eventName = "Weather_notification_weather_click";
                        break;
                    case "widget":
                        eventName = "Weather_widget_click";
                        break;
                    default:
                        return;

                } AppUtils.logEvent(eventName, null);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        String scene;
        String eventName;
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // This reads the intent passed in, not getIntent(). getIntent() still returns the intent
        // that first started the activity unless setIntent is called, so reading it here would log
        // the old source again.
        if (Intrinsics.areEqual(intent.getStringExtra("from"), "scene")) {
            scene = intent.getStringExtra("src");
            if (scene != null) {
                switch (scene){
                    case "common_card_more":
                        AppUtils.logEvent("Weather_notification_common_card_click_more", null);
                        return;
                    case "common_card_settings":
                        eventName = "Weather_notification_common_card_click_settings";
                        break;
                    case "weather_card_more":
                        eventName = "Weather_notification_weather_card_click_more";
                        break;
                    case "weather_card_settings":
                        eventName = "Weather_notification_weather_card_click_settings";
                        break;
                    case "permanent":
                        eventName = "Weather_notification_permanent_click";
                        break;
                    case "weather":
                        eventName = "Weather_notification_weather_click";
                        break;
                    case "widget":
                        eventName = "Weather_widget_click";
                        break;
                    default:
                        return;
                } AppUtils.logEvent(eventName, null);
            }
        }
    }

    /**
     * Defers entirely to the superclass; back handling is unchanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
