package com.weather.forecast.daily.tools.manager

/** The units the settings offer; readings arrive in the first of each. */
class Units {
    enum class Temperature { Metric, Imperial }

    enum class WindSpeed { MeterPerSecond, KilometerPerHour, MilePerHour }

    enum class Pressure { HPa, InHg, MmHg }

    enum class Distance { Kilometer, Mile }

    /** value is the clock's date pattern. */
    enum class Time(val value: String) { Hour12("hh:mm a"), Hour24("HH:mm") }

    enum class Rain { Mm, In }
}
