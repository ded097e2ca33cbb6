/*
 * Sends real requests through RequestExecutor to a local weather server that WeatherStandIn starts
 * for each test, and checks both the parsed answers and the error path. await turns the
 * callback-style execute into a blocking call: waitFor spins the main looper until the callback
 * has stored a result, and each callback asserts that it runs on the main thread.
 */
package request

import android.os.Looper
import app.api.request.ResultCallback
import com.weather.forecast.daily.tools.api.request.GeoRequest
import com.weather.forecast.daily.tools.api.request.IPRequest
import com.weather.forecast.daily.tools.api.request.WeatherRequest
import com.weather.forecast.daily.tools.api.response.Geo
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.manager.Units
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.WeatherStandIn
import stubs.waitFor
import stubs.weather.WeatherServer

@RunWith(RobolectricTestRunner::class)
class RequestExecutorTest {
    @get:Rule
    val standIn = WeatherStandIn()

    /** Runs [send] and waits until its callback ran on the main thread; returns the data or the error. */
    private fun <T> await(send: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        send { result = it; assertEquals(Looper.getMainLooper(), Looper.myLooper()) }
        waitFor { result != null }
        // waitFor fails the test on timeout, so the result is set by the time this line runs.
        return result!!
    }

    /**
     * Routes success data and exceptions into the same await slot; the tests tell them apart by
     * type.
     */
    private fun callback(done: (Any) -> Unit) = object : ResultCallback {
        override fun onSuccess(data: Any) = done(data)
        override fun onError(exc: Exception) = done(exc)
    }

    @Test
    fun currentWeatherIsTheCityAskedForAndBecomesTheInstance() {
        val london = """{"lat":"51.5085","lon":"-0.1257"}"""
        val weather = await<Weather> { RequestExecutor(WeatherRequest("2643743", london, "en", Units.Temperature.Metric)).execute(it) }
        assertEquals("London", weather.city)
        assertEquals(weather, Weather.instance)
        assertTrue(!Weather.needUpdate("London"))
    }

    @Test
    fun coordinatesGiveTheNearestCity() {
        val geo = await<Geo> { RequestExecutor(GeoRequest("en", "48.9", "2.2")).execute(it) }
        assertEquals("Paris", geo.city)
    }

    @Test
    fun wrongSignatureAndNetworkFailureReachOnError() {
        // The new server checks signatures against another secret, so it answers code 401 with msg
        // "invalid sign", which must reach onError as an exception carrying that message.
        standIn.restart(WeatherServer(secret = "another secret"))
        val badSign = await<Any> { RequestExecutor(IPRequest("en")).execute(callback(it)) }
        assertEquals("invalid sign", (badSign as Exception).message)

        // With the server stopped the connection fails, and only some Exception is required to
        // reach onError.
        standIn.stop()
        val offline = await<Any> { RequestExecutor(IPRequest("en")).execute(callback(it)) }
        assertTrue(offline is Exception)
    }
}
