/*
 * EptBase subclass with an empty body; its behaviour is entirely the base class's.
 */
package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.EptBase;

public class QYWEptActivity extends EptBase {
}
