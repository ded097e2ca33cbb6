/*
 * Shows the unit and notification settings. Each radio group and switch first gets the value
 * stored in config, then a listener from app.listeners that edits that same config object. Each
 * time the screen pauses, config is assigned back to SettingConfig.instance. Several listener
 * classes are shared between controls and told apart only by the number they are built with.
 */
package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import app.listeners.AfternoonTipSwitchListener
import app.listeners.DistanceRadioListener
import app.listeners.HighTempSwitchListener
import app.listeners.NightTipsSwitchListener
import app.listeners.RainSnowSwitchListener
import app.listeners.SceneActivity
import app.listeners.SettingToggleListener
import app.listeners.TemperatureSwitchListener
import app.listeners.TimeFormatRadioListener
import app.listeners.UnitRadioListener
import app.listeners.UnitsRadioListener
import app.listeners.WindSpeedRadioListener
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R

/**
 * Units and notification settings. The listeners edit config; it is stored when the screen goes,
 * since SettingConfig saves only when instance is assigned.
 */
open class SettingActivity : SceneActivity() {
    /**
     * Taken from SettingConfig.instance once, when the activity is built. The listeners change
     * this object, and onPause assigns it back.
     */
    @JvmField
    val config: SettingConfig = SettingConfig.instance

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.setting)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // The stored choices are checked before the listeners are attached.
        radio(R.id.rg_temp, if (config.temperatureUnit == Units.Temperature.Imperial) R.id.rb_temp2 else R.id.rb_temp1, UnitsRadioListener(this, 0))
        // A when used as an expression must cover every enum value, so adding a Pressure unit
        // fails to compile until it has a button here.
        radio(R.id.rg_ps, when (config.pressureUnit) {
            Units.Pressure.InHg -> R.id.rb_ps1
            Units.Pressure.MmHg -> R.id.rb_ps2
            Units.Pressure.HPa -> R.id.rb_ps3
        }, UnitsRadioListener(this, 1))
        radio(R.id.rg_ws, when (config.windSpeedUnit) {
            Units.WindSpeed.MeterPerSecond -> R.id.rb_ws1
            Units.WindSpeed.MilePerHour -> R.id.rb_ws2
            Units.WindSpeed.KilometerPerHour -> R.id.rb_ws3
        }, WindSpeedRadioListener(this))
        // Mile checks rb_dis1; any other distance unit checks rb_dis2. The rain, temperature and
        // time groups follow the same two-way pattern.
        radio(R.id.rg_dis, if (config.distanceUnit == Units.Distance.Mile) R.id.rb_dis1 else R.id.rb_dis2, DistanceRadioListener(this))
        radio(R.id.rg_time, if (config.time == Units.Time.Hour12) R.id.rb_time1 else R.id.rb_time2, TimeFormatRadioListener(this))
        radio(R.id.rg_rf, if (config.rainUnit == Units.Rain.In) R.id.rb_rf1 else R.id.rb_rf2, UnitRadioListener(this))
        // SettingToggleListener is shared by this switch (1) and the extreme-weather switch (0).
        switch(R.id.sw_notification, config.notificationSwitch, SettingToggleListener(this, 1))
        switch(R.id.sw_extreme, config.extremeWeather, SettingToggleListener(this, 0))
        switch(R.id.sw_rain_snow, config.rainSnowReminder, RainSnowSwitchListener(this))
        switch(R.id.sw_high_temp, config.highTemp, HighTempSwitchListener(this))
        // TemperatureSwitchListener is shared by the low-temperature switch (0) and the morning
        // tip switch (1).
        switch(R.id.sw_low_temp, config.lowTemp, TemperatureSwitchListener(this, 0))
        switch(R.id.sw_morning, config.tipMorning, TemperatureSwitchListener(this, 1))
        switch(R.id.sw_afternoon, config.tipAfternoon, AfternoonTipSwitchListener(this))
        switch(R.id.sw_night, config.tipNight, NightTipsSwitchListener(this))
    }

    /**
     * onPause runs whenever the screen leaves the foreground, not only when it finishes, so the
     * assignment may happen several times per visit.
     */
    override fun onPause() {
        super.onPause()
        SettingConfig.instance = config
    }

    private fun radio(group: Int, checked: Int, listener: RadioGroup.OnCheckedChangeListener) =
        findViewById<RadioGroup>(group).run {
            // RadioGroup.check calls the group's change listener if one is set; none is attached
            // yet, so showing the stored choice edits nothing.
            check(checked)
            setOnCheckedChangeListener(listener)
        }

    private fun switch(id: Int, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) =
        findViewById<CompoundButton>(id).run {
            // Setting isChecked also calls any attached change listener, which is why it comes
            // before setOnCheckedChangeListener.
            isChecked = checked
            setOnCheckedChangeListener(listener)
        }
}
