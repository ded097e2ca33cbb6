/*
 * AqiStationMapBase subclass with no members of its own; everything is inherited.
 */
package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.air.AqiStationMapBase;

public class QYWAqiStationMapActivity extends AqiStationMapBase {
}
