package request

import android.util.Log
import app.api.request.ResultCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.forecast.daily.tools.api.request.BaseRequest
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
import com.weather.forecast.daily.tools.api.response.Response
import com.weather.forecast.daily.tools.api.response.Search
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherAlerts
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherDetails
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import executor.ExecutorHolder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type

/**
 * Sends one request's signed parameters to the weather service on ExecutorHolder's executor and
 * hands the envelope's data, typed by the request's kind, to the caller on the main thread. A code
 * other than 200, missing data or a network failure goes to ResultCallback.onError; the lambda
 * form has no error path, so there it is only logged. A current weather result also becomes
 * Weather.instance before the caller sees it.
 */
class RequestExecutor<T>(private val request: BaseRequest) {

    @Suppress("UNCHECKED_CAST")
    fun execute(block: (T) -> Unit) = execute(object : ResultCallback {
        override fun onSuccess(data: Any) = block(data as T)

        override fun onError(exc: Exception) {
            Log.w("RequestExecutor", "${request.javaClass.simpleName} failed", exc)
        }
    })

    fun execute(callback: ResultCallback) {
        val (path, type) = route(request)
        ExecutorHolder.executor.execute {
            val result: Any = try {
                val url = (baseUrl + path).toHttpUrl().newBuilder().apply {
                    request.queryMap().forEach { (key, value) -> addQueryParameter(key, value) }
                }.build()
                client.newCall(Request.Builder().url(url).build()).execute().use { http ->
                    val response: Response<Any>? = Gson().fromJson(
                        http.body!!.charStream(), TypeToken.getParameterized(Response::class.java, type).type
                    )
                    when {
                        response == null -> Exception("empty response")
                        response.code != 200 -> Exception(response.msg)
                        else -> response.data ?: Exception("no data")
                    }
                }
            } catch (e: Exception) {
                e
            }
            ExecutorHolder.mainHandler.post {
                if (result is Exception) {
                    callback.onError(result)
                } else {
                    if (result is Weather) Weather.instance = result
                    callback.onSuccess(result)
                }
            }
        }
    }

    companion object {
        /** The weather service's address; tests and local runs (-Dweather.api=...) point it at the stand-in. */
        @JvmField
        var baseUrl: String = System.getProperty("weather.api", "https://weather.service.example/")

        private val client = OkHttpClient()

        private fun listType(type: Class<*>): Type = TypeToken.getParameterized(List::class.java, type).type

        /** Each request kind's path on the service and the type of its data. */
        private fun route(request: BaseRequest): Pair<String, Type> = when (request) {
            is WeatherRequest -> "weather/current" to Weather::class.java
            is HourlyForecastRequest -> "weather/hourly" to listType(WeatherHourly::class.java)
            is DailyForecastRequest -> "weather/daily" to listType(WeatherDaily::class.java)
            is DetailsRequest -> "weather/details" to WeatherDetails::class.java
            is WeatherAlertsRequest -> "weather/alerts" to listType(WeatherAlerts::class.java)
            is SearchRequest -> "city/search" to Search::class.java
            is IPRequest -> "city/ip" to Geo::class.java
            is GeoRequest -> "city/geo" to Geo::class.java
            is EntryRequest -> "city/entry" to Entry::class.java
            else -> throw IllegalArgumentException("no route for ${request.javaClass.name}")
        }
    }
}

// These fix the result type of each request kind, so `RequestExecutor(request).execute { }` gets
// its data typed.
fun RequestExecutor(request: WeatherRequest) = RequestExecutor<Weather>(request)
fun RequestExecutor(request: HourlyForecastRequest) = RequestExecutor<List<WeatherHourly>>(request)
fun RequestExecutor(request: DailyForecastRequest) = RequestExecutor<List<WeatherDaily>>(request)
fun RequestExecutor(request: DetailsRequest) = RequestExecutor<WeatherDetails>(request)
fun RequestExecutor(request: WeatherAlertsRequest) = RequestExecutor<List<WeatherAlerts>>(request)
fun RequestExecutor(request: SearchRequest) = RequestExecutor<Search>(request)
fun RequestExecutor(request: IPRequest) = RequestExecutor<Geo>(request)
fun RequestExecutor(request: GeoRequest) = RequestExecutor<Geo>(request)
fun RequestExecutor(request: EntryRequest) = RequestExecutor<Entry>(request)
