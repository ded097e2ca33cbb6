package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.home.WeatherAlertBase;

public class QYWWeatherAlertActivity extends WeatherAlertBase {
}
