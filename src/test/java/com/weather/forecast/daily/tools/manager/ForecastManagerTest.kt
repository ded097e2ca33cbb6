/*
 * Checks that ForecastManager wants each of the daily, hourly and details forecasts of one city
 * refetched when nothing is cached for it or the cache is 31 minutes old, and not when it is one
 * minute old; cachedMinutesAgo seeds or clears the three cache entries before each stale()
 * reading.
 */
package com.weather.forecast.daily.tools.manager

import com.weather.forecast.daily.tools.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForecastManagerTest {
    private val city = "2267057"

    /** Caches each forecast kind of the city as fetched that many minutes ago; null clears the caches. */
    private fun cachedMinutesAgo(minutes: Long?) {
        val edit = App.SharedPreferences.edit()
        if (minutes == null) {
            edit.remove("${city}_weather_daily_cache").remove("${city}_weather_hourly_cache")
                .remove("${city}_weather_details_cache")
        } else {
            // Epoch seconds minus the age, kept as a JSON string: at 31 minutes the value lies
            // 1860 seconds before now.
            val dataTime = "\"${System.currentTimeMillis() / 1000 - minutes * 60}\""
            edit.putString("${city}_weather_daily_cache", "[{\"dataTime\":$dataTime}]")
                .putString("${city}_weather_hourly_cache", "[{\"dataTime\":$dataTime}]")
                .putString("${city}_weather_details_cache", "{\"dataTime\":$dataTime}")
        }
        // commit writes synchronously, so the checks that follow already see the new entries.
        edit.commit()
    }

    /** Which of daily, hourly and details need an update. */
    private fun stale() = with(ForecastManager.INSTANCE) {
        listOf(needDailyForecastUpdate(city), needHourlyForecastUpdate(city), needDetailsUpdate(city))
    }

    @Test
    fun forecastsAreRefetchedWhenMissingOrOlderThanHalfAnHour() {
        cachedMinutesAgo(null)
        assertEquals(listOf(true, true, true), stale())
        cachedMinutesAgo(1)
        assertEquals(listOf(false, false, false), stale())
        cachedMinutesAgo(31)
        assertEquals(listOf(true, true, true), stale())
    }
}
