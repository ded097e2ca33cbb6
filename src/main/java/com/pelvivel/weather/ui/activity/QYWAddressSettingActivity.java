package com.pelvivel.weather.ui.activity;

import com.pelvivel.weather.page.address.AddressSettingBase;

public class QYWAddressSettingActivity extends AddressSettingBase {
}
