package tmpshot

import android.graphics.Bitmap
import android.os.Looper
import android.app.Activity
import app.api.request.ResultCallback
import com.google.gson.Gson
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.activity.*
import com.weather.forecast.daily.tools.api.request.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import request.RequestExecutor
import stubs.weather.WeatherServer
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShotTest {
    fun shot(a: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val v = a.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(b))
        FileOutputStream("/tmp/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    fun <T> get(send: (ResultCallback) -> Unit): Any? {
        var r: Any? = null
        send(object : ResultCallback { override fun onSuccess(d: Any) { r = d }; override fun onError(e: Exception) { r = e } })
        while (r == null) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }
        return r
    }
    @Test
    fun shots() {
        val s = WeatherServer(); RequestExecutor.baseUrl = s.start(0)
        val tokyo = """{"lat":"35.6895","lon":"139.6917"}"""
        App.SharedPreferences.edit().putString("city_id", "x")
            .putString("x_weather_hourly_cache", Gson().toJson(get<Any>{ RequestExecutor(HourlyForecastRequest("1850147", tokyo, "en")).execute(it) }))
            .putString("x_weather_daily_cache", Gson().toJson(get<Any>{ RequestExecutor(DailyForecastRequest("1850147", tokyo, "en")).execute(it) }))
            .putString("search_history", "[\"Paris\",\"Berlin\"]").commit()
        shot(Robolectric.buildActivity(HourlyForecastActivity::class.java).setup().get(), "hourly")
        shot(Robolectric.buildActivity(DailyForecastActivity::class.java).setup().get(), "daily")
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        shot(a, "search1")
        a.binding.input.setText("o"); a.binding.searchButton.performClick()
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        shot(a, "search2")
        s.stop()
    }
}
