/*
 * SearchActivity subclass with no members; all search behaviour comes from its parent.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.SearchActivity;

public class QYWAddressSettingActivity extends SearchActivity {
}
