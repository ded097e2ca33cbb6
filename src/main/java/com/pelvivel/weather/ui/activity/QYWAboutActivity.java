/*
 * AboutActivity subclass that adds nothing; the whole screen is inherited unchanged.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.AboutActivity;

public class QYWAboutActivity extends AboutActivity {
}
