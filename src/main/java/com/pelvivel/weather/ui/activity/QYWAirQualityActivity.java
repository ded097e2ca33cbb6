/*
 * AirQualityBase subclass that adds no members; all behaviour comes from the base.
 */
package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.air.AirQualityBase;

public class QYWAirQualityActivity extends AirQualityBase {
}
