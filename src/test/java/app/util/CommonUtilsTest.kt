/*
 * Checks two lookups in CommonUtils. getDayPeriod returns 2 before sunrise, 0 between sunrise and
 * sunset, and 1 after sunset. getWeatherIconRes gives condition 321 its own day and night
 * drawables. periodWith places sunrise and sunset a given number of seconds from the current
 * clock.
 */
package app.util

import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.report.qy.tools.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /** The period of the day now, with sunrise and sunset that many seconds from now. */
    private fun periodWith(sunRiseIn: Long, sunSetIn: Long): Int {
        val now = System.currentTimeMillis() / 1000
        Weather.instance = Weather(sunRise = "${now + sunRiseIn}", sunSet = "${now + sunSetIn}", currentTimezoneOffset = 3600)
        return CommonUtils.getDayPeriod()
    }

    @Test
    fun dayPeriodFollowsSunriseAndSunset() {
        assertEquals("before sunrise", 2, periodWith(600, 3600))
        assertEquals("daytime", 0, periodWith(-600, 600))
        assertEquals("after sunset", 1, periodWith(-3600, -600))
    }

    @Test
    fun showerDrizzleHasItsOwnIcon() {
        assertEquals(R.drawable.icon_321_d, CommonUtils.getWeatherIconRes(321, 0))
        assertEquals(R.drawable.icon_321_n, CommonUtils.getWeatherIconRes(321, 1))
    }
}
