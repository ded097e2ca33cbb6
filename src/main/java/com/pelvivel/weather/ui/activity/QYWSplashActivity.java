/*
 * SplashActivity subclass that declares nothing; its startup behaviour is wholly inherited.
 */
package com.pelvivel.weather.ui.activity;

import com.weather.forecast.daily.tools.activity.SplashActivity;

public class QYWSplashActivity extends SplashActivity {

}
