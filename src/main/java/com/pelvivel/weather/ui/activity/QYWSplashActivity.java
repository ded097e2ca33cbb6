package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.splash.SplashBase;

public class QYWSplashActivity extends SplashBase {

}
