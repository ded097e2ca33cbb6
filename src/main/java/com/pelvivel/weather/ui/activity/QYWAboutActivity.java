package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.settings.AboutActivityBase;

public class QYWAboutActivity extends AboutActivityBase {
}
