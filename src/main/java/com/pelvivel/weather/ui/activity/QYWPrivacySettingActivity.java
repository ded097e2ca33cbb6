/*
 * PrivacySettingBase subclass with no members; the settings behaviour is inherited unchanged.
 */
package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.settings.PrivacySettingBase;

public class QYWPrivacySettingActivity extends PrivacySettingBase {
}
