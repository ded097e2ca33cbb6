/*
 * SettingActivity subclass with an empty body; everything comes from its parent.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.SettingActivity;

public class QYWSettingActivity extends SettingActivity {
}
