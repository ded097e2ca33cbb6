package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.home.MainBase;

public class QYWMainActivity extends MainBase {
}
