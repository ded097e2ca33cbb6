package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.settings.SettingBase;

public class QYWSettingActivity extends SettingBase {
}
