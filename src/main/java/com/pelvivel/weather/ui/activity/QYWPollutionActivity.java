/*
 * PollutionBase subclass that adds nothing; all of its behaviour is inherited.
 */
package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.air.PollutionBase;

public class QYWPollutionActivity extends PollutionBase {
}
