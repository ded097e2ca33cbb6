package com.pelvivel.weather.data.bean

import com.pelvivel.weather.StringDecoder

data class CityWeatherBean(
    val cityName: String? = StringDecoder.decode(""),
    val weatherDes: String? = StringDecoder.decode(""),
    val temp: String? = StringDecoder.decode(""),
    var isDefaultCity: Boolean = false,
) {
    // Uses the default texts and only sets the default-city flag.
    constructor(isDefaultCity: Boolean) : this() {
        this.isDefaultCity = isDefaultCity
    }
}
