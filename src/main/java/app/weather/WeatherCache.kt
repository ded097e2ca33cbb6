package app.weather

import com.weather.forecast.daily.tools.App

/**
 * The city the app shows (the temp_data_* values that WeatherFragment.initData stores), the
 * located city's name and readings, and the last alert shown.
 */
object WeatherCache {
    @JvmField
    val instance: WeatherCache = this

    /** The city found from the device's location; its weather id and range are kept below. */
    @JvmField
    var currentCityName: String = stored("current_city_name")

    @JvmField
    var currentWeatherId: Int = App.SharedPreferences.getInt("current_weather_id", 0)

    @JvmField
    var currentRangeMax: String = stored("current_range_max")

    @JvmField
    var currentRangeMin: String = stored("current_range_min")

    @JvmField
    var alertEvent: String = ""

    @JvmField
    var alertDescribe: String = ""

    @JvmField
    var alertOriginName: String = ""

    private fun stored(key: String): String = App.SharedPreferences.getString(key, "") ?: ""

    val tempDataCity get() = stored("temp_data_city")
    val tempDataCityName get() = stored("temp_data_cityName")
    val tempDataRegionName get() = stored("temp_data_regionName")
    val tempDataCountryCode get() = stored("temp_data_countryCode")
    val tempDataLanguage get() = stored("temp_data_language")
    val tempDataCoordinate get() = stored("temp_data_coordinate")
    val tempDataCityKey get() = stored("temp_data_cityKey")
}
