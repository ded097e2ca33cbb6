/*
 * Bundles the current air-quality index, its pollutant and health-advice lists, two further index
 * series and per-station readings into one Parcelable value that can be passed between Android
 * components.
 */
package com.pelvivel.weather.data.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AirQualityDetailBean(
    // 当前空气质量指数
    var currentAirQuality: AirQualityIndexBean,
    var currentAirPollution: List<AirQualityPollutionBean>,
    var currentHealthSuggestion: List<HealthSuggestionBean>,
    var hours24AirQuality: List<AirQualityIndexBean>,
    var day15AirQuality: List<AirQualityIndexBean>,
    var stationAirList: List<AirQualityStationBean>
) : Parcelable
