/*
 * MainActivity subclass with no members; it runs exactly as its parent does.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.MainActivity;

public class QYWMainActivity extends MainActivity {
}
