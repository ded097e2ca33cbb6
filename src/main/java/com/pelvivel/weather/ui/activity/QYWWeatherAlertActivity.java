/*
 * AlarmAlertActivity subclass that adds no members; its alert behaviour is inherited unchanged.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.AlarmAlertActivity;

public class QYWWeatherAlertActivity extends AlarmAlertActivity {
}
