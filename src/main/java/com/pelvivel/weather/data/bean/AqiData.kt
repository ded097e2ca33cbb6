/*
 * Groups air-quality results: the current index paired with its pollutants, health suggestions,
 * 24-hour and 15-day series, and stations.
 */
package com.pelvivel.weather.data.bean

data class AqiData(
    val aqiDesc: Pair<AirQualityIndexBean, List<AirQualityPollutionBean>>,
    val aqiSuggestion: List<HealthSuggestionBean>,
    val aqi24HoursData: List<AirQualityIndexBean>,
    val aqi15DaysData: List<AirQualityIndexBean>,
    val aqiStationData: List<AirQualityStationBean>,
)
