package request

import android.os.Looper
import app.api.request.ResultCallback
import com.google.gson.Gson
import com.weather.forecast.daily.tools.api.request.DailyForecastRequest
import com.weather.forecast.daily.tools.api.request.DetailsRequest
import com.weather.forecast.daily.tools.api.request.EntryRequest
import com.weather.forecast.daily.tools.api.request.GeoRequest
import com.weather.forecast.daily.tools.api.request.HourlyForecastRequest
import com.weather.forecast.daily.tools.api.request.IPRequest
import com.weather.forecast.daily.tools.api.request.SearchRequest
import com.weather.forecast.daily.tools.api.request.WeatherAlertsRequest
import com.weather.forecast.daily.tools.api.request.WeatherRequest
import com.weather.forecast.daily.tools.api.response.Entry
import com.weather.forecast.daily.tools.api.response.Geo
import com.weather.forecast.daily.tools.api.response.Search
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherAlerts
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherDetails
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.Units
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.weather.WeatherServer

@RunWith(RobolectricTestRunner::class)
class RequestExecutorTest {
    private val london = """{"lat":"51.5085","lon":"-0.1257"}"""
    private val tokyo = """{"lat":"35.6895","lon":"139.6917"}"""
    private var server = WeatherServer()

    @Before
    fun start() {
        RequestExecutor.baseUrl = server.start(0)
    }

    @After
    fun stop() = server.stop()

    /** Runs [send] and idles the main looper until its callback ran there; returns the data or the error. */
    private fun <T> await(send: ((T) -> Unit) -> Unit): T {
        var result: Any? = null
        send { result = it; assertEquals(Looper.getMainLooper(), Looper.myLooper()) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun callback(done: (Any) -> Unit) = object : ResultCallback {
        override fun onSuccess(data: Any) = done(data)
        override fun onError(exc: Exception) = done(exc)
    }

    @Test
    fun currentWeatherIsTheCityAskedForAndBecomesTheInstance() {
        val weather = await<Weather> { RequestExecutor(WeatherRequest("2643743", london, "en", Units.Temperature.Metric)).execute(it) }
        assertEquals("London", weather.city)
        assertEquals(0L, weather.currentTimezoneOffset)
        assertTrue(System.currentTimeMillis() / 1000 - weather.dataTime.toLong() < 60)
        assertTrue(weather.sunRise.toLong() < weather.sunSet.toLong())
        assertEquals(weather, Weather.instance)
        assertTrue(!Weather.needUpdate("London"))
    }

    @Test
    fun hourlyForecastCoversTwoDaysInTheCitysZone() {
        val hourly = await<List<WeatherHourly>> { RequestExecutor(HourlyForecastRequest("1850147", tokyo, "en", Units.Temperature.Metric)).execute(it) }
        assertEquals(48, hourly.size)
        assertEquals(32400L, hourly[0].timezoneOffset)
        assertEquals(3600L, hourly[2].dataTime.toLong() - hourly[1].dataTime.toLong())
    }

    @Test
    fun dailyForecastStartsNowAndDiffersBetweenCities() {
        val tokyoDays = await<List<WeatherDaily>> { RequestExecutor(DailyForecastRequest("1850147", tokyo, "en", Units.Temperature.Metric)).execute(it) }
        val londonDays = await<List<WeatherDaily>> { RequestExecutor(DailyForecastRequest("2643743", london, "en", Units.Temperature.Metric)).execute(it) }
        assertEquals(8, tokyoDays.size)
        assertTrue(System.currentTimeMillis() / 1000 - tokyoDays[0].dataTime.toLong() < 60)
        assertTrue(tokyoDays[0].tempMin.toDouble() <= tokyoDays[0].tempMax.toDouble())
        assertNotEquals(tokyoDays[0].sunRise, londonDays[0].sunRise)
    }

    @Test
    fun detailsArriveForTheCoordinate() {
        val details = await<WeatherDetails> { RequestExecutor(DetailsRequest("1850147", tokyo, "en", Units.Temperature.Metric)).execute(it) }
        assertEquals(32400L, details.currentTimezoneOffset)
        assertTrue(details.aqLevel in 1..5)
        assertTrue(details.rainPop.toDouble() in 0.0..1.0)
    }

    @Test
    fun alertsOnlyForCitiesUnderOne() {
        val dubai = await<List<WeatherAlerts>> { RequestExecutor(WeatherAlertsRequest("292223", """{"lat":"25.0772","lon":"55.3093"}""", "en")).execute(it) }
        val none = await<List<WeatherAlerts>> { RequestExecutor(WeatherAlertsRequest("2643743", london, "en")).execute(it) }
        assertEquals("Excessive Heat Warning", dubai.single().event)
        assertTrue(dubai[0].describe.isNotEmpty() && dubai[0].originName.isNotEmpty())
        assertTrue(none.isEmpty())
    }

    @Test
    fun searchFindsCitiesByLocalName() {
        val search = await<Search> { RequestExecutor(SearchRequest("Pékin", "fr", 1, 10)).execute(it) }
        val found = search.records.single()
        assertEquals("Beijing", found.name)
        assertEquals("北京", found.zh)
        assertEquals("116.3972", Gson().fromJson(found.coordinate, Weather.Coordinate::class.java).longitude)
    }

    @Test
    fun searchWithoutMatchHasNoRecords() {
        val search = await<Any> { done -> RequestExecutor(SearchRequest("Atlantis", "en", 1, 10)).execute(callback(done)) }
        assertTrue((search as Search).records.isEmpty())
    }

    @Test
    fun ipAndCoordinatesGiveACity() {
        val byIp = await<Geo> { RequestExecutor(IPRequest("en")).execute(it) }
        val byCoordinates = await<Geo> { RequestExecutor(GeoRequest("zh", "48.2", "16.37")).execute(it) }
        assertTrue(byIp.city.isNotEmpty() && byIp.lat.isNotEmpty())
        assertEquals("Berlin", byCoordinates.city)
        assertEquals("柏林", byCoordinates.cityName)
    }

    @Test
    fun entryGivesTheKeyCoordinateAndLanguageOfTheCity() {
        val entry = await<Entry> { RequestExecutor(EntryRequest("Paris", "FR", "48.85", "2.35", "48.80", "2.30", "Île-de-France")).execute(it) }
        assertEquals("2988507", entry.cityKey)
        assertEquals("fr", entry.lang)
        assertEquals("48.8534", Gson().fromJson(entry.coordinate, Weather.Coordinate::class.java).latitude)
    }

    @Test
    fun wrongSignatureErrorCodeAndNetworkFailureReachOnError() {
        server.stop()
        server = WeatherServer(secret = "another secret")
        RequestExecutor.baseUrl = server.start(0)
        val badSign = await<Any> { RequestExecutor(IPRequest("en")).execute(callback(it)) }
        assertEquals("invalid sign", (badSign as Exception).message)

        server.stop()
        server = WeatherServer()
        RequestExecutor.baseUrl = server.start(0)
        val badCoordinate = await<Any> { RequestExecutor(DetailsRequest("0", "nowhere", "en")).execute(callback(it)) }
        assertTrue((badCoordinate as Exception).message!!.startsWith("invalid coordinate"))

        server.stop()
        val offline = await<Any> { RequestExecutor(IPRequest("en")).execute(callback(it)) }
        assertTrue(offline is Exception)
    }
}
