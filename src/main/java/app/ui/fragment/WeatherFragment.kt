/*
 * Shows the current weather, a five-hour strip and a three-day strip for one city, and copies the
 * current values into MainActivity's header. initData saves the city's request parameters. For the
 * current weather, details, hourly and daily data it then either reads the per-city cache in
 * App.SharedPreferences or runs a request, writes the result back and redraws through
 * updateCurrentUi, updateHourlyUi and updateDailyUi, while alerts are requested on every run. Each
 * drawn part can raise notifications depending on SettingConfig switches. A broadcast receiver
 * registered in onCreate and removed in onDestroy lets broadcasts read or replace those caches,
 * set or clear two preference keys, and redraw.
 */
package app.ui.fragment

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import androidx.lifecycle.whenStarted

import app.listeners.SearchDailyClickListener
import app.listeners.SearchHourlyClickListener
import app.weather.WeatherCache
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.activity.AlarmAlertActivity
import com.weather.forecast.daily.tools.activity.DailyForecastActivity
import com.weather.forecast.daily.tools.activity.HourlyForecastActivity
import com.weather.forecast.daily.tools.activity.MainActivity
import com.weather.forecast.daily.tools.activity.SearchActivity
import com.weather.forecast.daily.tools.api.response.Weather
import com.weather.forecast.daily.tools.api.response.WeatherAlerts
import com.weather.forecast.daily.tools.api.response.WeatherDaily
import com.weather.forecast.daily.tools.api.response.WeatherDetails
import com.weather.forecast.daily.tools.api.response.WeatherHourly
import com.weather.forecast.daily.tools.manager.ForecastManager
import com.weather.forecast.daily.tools.manager.SettingConfig
import com.weather.forecast.daily.tools.manager.Units
import com.weather.report.qy.tools.R
import contract.ResultContract
import databinding.FragmentWeatherBinding
import app.ui.notification.NotificationHelper
import prefs.PreferenceStore
import com.weather.forecast.daily.tools.api.request.DailyForecastRequest
import com.weather.forecast.daily.tools.api.request.DetailsRequest
import com.weather.forecast.daily.tools.api.request.HourlyForecastRequest
import request.RequestExecutor
import com.weather.forecast.daily.tools.api.request.WeatherAlertsRequest
import com.weather.forecast.daily.tools.api.request.WeatherRequest
import app.util.CommonUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeatherFragment : Fragment() {
    companion object {
        /**
         * Default for a missing "type" extra; zero matches none of the type branches in the
         * receiver, so such an intent reads the file or opens the folder but writes nothing.
         */
        const val EMPTY_FLAG: Int = 0x0000
    }

    /**
     * Handles the five actions added to the filter in onCreate. The receiver is registered as not
     * exported, so only broadcasts from this app or the system reach it. Each branch works on
     * App.SharedPreferences, and the IBU branches also work on PreferenceStore.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent without an action returns before any branch runs, and an unknown action
            // falls through the when without effect.
            when (intent.action ?: return) {
                "com.weather.forecast.daily.tools.OpenIBU" -> {
                    // edit(true) commits synchronously, so both keys are on disk before the
                    // process is killed two steps later; with an asynchronous apply the write
                    // could be lost. The same pair is written to both preference stores so that
                    // either one reads the same state on the next start.
                    PreferenceStore.sharedPreferences.edit(true) {
                        putBoolean("forceIBU", true)
                        putString("forceITC", "62")
                    }
                    App.SharedPreferences.edit(true) {
                        putBoolean("forceIBU", true)
                        putString("forceITC", "62")
                    }
                    // Ends the app's process right after the commits, so the changed keys take
                    // effect only when the app is started again.
                    Process.killProcess(Process.myPid())
                }

                "com.weather.forecast.daily.tools.CloseIBU" -> {
                    // Removes the same two keys from both stores, again with synchronous commits
                    // before the process is killed.
                    PreferenceStore.sharedPreferences.edit(true) {
                        remove("forceIBU")
                        remove("forceITC")
                    }
                    App.SharedPreferences.edit(true) {
                        remove("forceIBU")
                        remove("forceITC")
                    }
                    Process.killProcess(Process.myPid())
                }

                "com.weather.forecast.daily.tools.InjectData" -> {
                    // The "data" extra is a file path; a null or empty path skips the whole
                    // branch, so no file is opened.
                    val path = intent.getStringExtra("data")
                    if (!path.isNullOrEmpty()) {
                        // use closes the input stream even if reading or parsing throws; the
                        // buffered reader wraps that stream and is not closed separately.
                        FileInputStream(File(path)).use {
                            val reader = it.reader().buffered()
                            val stringWriter = StringWriter()
                            val buf = CharArray(8192)
                            var len: Int
                            // The let block stores the count in len and passes it on to the
                            // comparison. The loop stops when read returns -1 at end of stream.
                            // Example: a 20,000 character file is read as 8192, 8192 and 3616
                            // characters, then -1.
                            while (reader.read(buf).let { count ->
                                    len = count
                                    count
                                } >= 0) {
                                stringWriter.write(buf, 0, len)
                            }
                            val injectData = stringWriter.toString()
                            // The type extra picks which cache the file text replaces: 1 is the
                            // current weather, 2 the details, 3 the hourly list and 4 the daily
                            // list.
                            when (intent.getIntExtra(
                                "type",
                                EMPTY_FLAG
                            )) {
                                // fromJson uses the runtime class of the instance held now as the
                                // target type. A parse error throws out of onReceive after the
                                // text has already been committed to weather_cache.
                                1 -> {
                                    App.SharedPreferences.edit(true) {
                                        putString("weather_cache", injectData)
                                    }
                                    // Only type 1 also replaces Weather.instance in memory. Types
                                    // 2 to 4 change only the cache, which is seen when it is next
                                    // read.
                                    Weather.instance = Gson().fromJson(injectData, Weather.instance::class.java)
                                }

                                // The cache key is prefixed with the saved city_id, the same
                                // prefix initData uses when it writes these caches, so the
                                // injected text replaces the data of the city shown last.
                                2 -> App.SharedPreferences.edit(true) {
                                    putString(
                                        "${App.SharedPreferences.getString("city_id", "")}_weather_details_cache",
                                        injectData
                                    )
                                }

                                3 -> App.SharedPreferences.edit(true) {
                                    putString(
                                        "${App.SharedPreferences.getString("city_id", "")}_weather_hourly_cache",
                                        injectData
                                    )
                                }

                                4 -> App.SharedPreferences.edit(true) {
                                    putString(
                                        "${App.SharedPreferences.getString("city_id", "")}_weather_daily_cache",
                                        injectData
                                    )
                                }
                            }
                        }
                    }
                }

                "com.weather.forecast.daily.tools.OutputData" -> {
                    // Files go to the app-specific external files folder, one fixed name per type,
                    // and each export overwrites the previous file of that type.
                    val external = context.getExternalFilesDir(null)
                    // Same type numbers as InjectData, but type 1 serializes the in-memory
                    // Weather.instance, while types 2 to 4 copy the cached string as it is stored.
                    when (intent.getIntExtra("type", EMPTY_FLAG)) {
                        1 -> {
                            // flush pushes the buffered text into the stream before use closes the
                            // FileOutputStream; the buffered writer itself is never closed.
                            FileOutputStream(File(external, "data_weather.json")).use {
                                it.writer().buffered().apply { write(Gson().toJson(Weather.instance)) }.flush()
                            }
                        }

                        2 -> {
                            FileOutputStream(File(external, "data_weather_details.json")).use {
                                it.writer().buffered()
                                    .apply {
                                        // When no cache exists for the city, the text "{}" is
                                        // written as the file's content.
                                        write(
                                            App.SharedPreferences.getString(
                                                "${App.SharedPreferences.getString("city_id", "")}_weather_details_cache",
                                                "{}"
                                            )
                                        )
                                    }.flush()
                            }
                        }

                        3 -> {
                            FileOutputStream(File(external, "data_weather_hourly.json")).use {
                                it.writer().buffered()
                                    .apply {
                                        write(
                                            App.SharedPreferences.getString(
                                                "${App.SharedPreferences.getString("city_id", "")}_weather_hourly_cache",
                                                "{}"
                                            )
                                        )
                                    }.flush()
                            }
                        }

                        4 -> {
                            FileOutputStream(File(external, "data_weather_daily.json")).use {
                                it.writer().buffered()
                                    .apply {
                                        write(
                                            App.SharedPreferences.getString(
                                                "${App.SharedPreferences.getString("city_id", "")}_weather_daily_cache",
                                                "{}"
                                            )
                                        )
                                    }.flush()
                            }
                        }
                    }
                }

                "com.weather.forecast.daily.tools.RefreshUI" -> {
                    // Passes the tempData values held by WeatherCache with check set to true, so
                    // the data is shown again from what is already held instead of starting a full
                    // refresh.
                    with(WeatherCache) {
                        initData(
                            true,
                            tempDataCity,
                            tempDataCityName,
                            tempDataRegionName,
                            tempDataCountryCode,
                            tempDataLanguage,
                            tempDataCoordinate,
                            tempDataCityKey
                        )
                    }
                }

            }
        }
    }
    /**
     * Inflated in onCreate, not in onCreateView, so one binding and its views live for the whole
     * fragment and are reused whenever the view is created again.
     */
    lateinit var binding: FragmentWeatherBinding
    /**
     * Starts SearchActivity; it is registered in onCreate because the Activity Result API requires
     * registration before the fragment is started.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers only when a context is attached; onDestroy unregisters from the context
        // attached at that time.
        context?.let { ctx ->
            ContextCompat.registerReceiver(ctx, receiver, IntentFilter().apply {
                addAction("com.weather.forecast.daily.tools.OutputData")
                addAction("com.weather.forecast.daily.tools.InjectData")
                addAction("com.weather.forecast.daily.tools.RefreshUI")
                addAction("com.weather.forecast.daily.tools.OpenIBU")
                addAction("com.weather.forecast.daily.tools.CloseIBU")
            }, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        binding = FragmentWeatherBinding.inflate(layoutInflater)
        // Whatever SearchActivity returns, the current weather section is redrawn from
        // Weather.instance when the result arrives.
        launcher = registerForActivityResult(ResultContract()) {
            updateCurrentUi()
        }
    }

    /**
     * Returns the view inflated in onCreate instead of inflating from inflater and container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    /**
     * Unregisters before super.onDestroy so no broadcast reaches the receiver after the fragment
     * is gone.
     */
    override fun onDestroy() {
        context?.unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the status bar transparent with light text; the status view below is sized to fill
        // the space the bar covers.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        binding.apply {
            drawer.setOnClickListener {
                MainActivity.Instance.openDrawer()
            }
            // The status view takes the height of the system status bar
            status.layoutParams = status.layoutParams.apply {
                height = ImmersionBar.getStatusBarHeight(this@WeatherFragment)
            }
            search.setOnClickListener {
                launcher.launch(Intent(requireContext(), SearchActivity::class.java))
            }
            hourlyForecast.setOnClickListener {
                startActivity(Intent(requireContext(), HourlyForecastActivity::class.java))
            }
            dailyForecast.setOnClickListener {
                startActivity(Intent(requireContext(), DailyForecastActivity::class.java))
            }
            // The hourly and daily cards open their screens with the city's cached lists.
            hourly.setOnClickListener(SearchHourlyClickListener(this@WeatherFragment, 3))
            daily.setOnClickListener(SearchDailyClickListener(this@WeatherFragment, 4))
            // A pull-to-refresh calls initData with check = false, so each part may be requested
            // again. The refresh spinner stops only through the callback, which runs once all five
            // parts have reported.
            refresh.setOnRefreshListener { refreshLayout ->
                with(WeatherCache) {
                    initData(
                        false,
                        tempDataCity,
                        tempDataCityName,
                        tempDataRegionName,
                        tempDataCountryCode,
                        tempDataLanguage,
                        tempDataCoordinate,
                        tempDataCityKey
                    ) {
                        refreshLayout.finishRefresh()
                    }
                }
            }

            // Shows the saved city name before any data loads. With both defaults "--", the names
            // are equal and the label is just "--"; a non-empty region that differs from the city
            // uses the location_address format with both names.
            with(App.SharedPreferences) {
                val cityName = getString("city_cache", "--")
                val regionName = getString("region_cache", "--")
                city.text = if (!regionName.isNullOrEmpty() && regionName != cityName) {
                    App.Instance.getString(
                        R.string.location_address,
                        cityName,
                        regionName
                    )
                } else {
                    cityName
                }
            }

            // Asks this app's widgets to redraw; setPackage limits the broadcast to this package.
            context?.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                setPackage(
                    requireContext().packageName
                )
            })

            // Draws the cached state right away, without waiting for initData: the current weather
            // from memory and the hourly and daily lists from the caches of the saved city_id.
            updateCurrentUi()
            // A missing cache parses "[]" into an empty list, which updateHourlyUi skips, so the
            // strip keeps its layout values.
            updateHourlyUi(Gson().fromJson<List<WeatherHourly>>(
                App.SharedPreferences.getString(
                    "${App.SharedPreferences.getString("city_id", "")}_weather_hourly_cache",
                    "[]"
                ), TypeToken.getParameterized(List::class.java, WeatherHourly::class.java).type
            ))
            // Same cache read for the daily strip; updateDailyUi draws nothing unless the list has
            // at least three entries.
            updateDailyUi(Gson().fromJson<List<WeatherDaily>>(
                App.SharedPreferences.getString(
                    "${App.SharedPreferences.getString("city_id", "")}_weather_daily_cache",
                    "[]"
                ), TypeToken.getParameterized(List::class.java, WeatherDaily::class.java).type
            ))
        }
    }

    /**
     * Set on the first initData call and not reset to null in this class, so only that first call
     * waits for the STARTED state.
     */
    var job: Job? = null
    /**
     * check = true redraws from memory and caches and makes requests only where the update checks
     * below ask for them, while check = false lets current weather and details be requested too.
     * language is needed by every request, and callback runs once all five parts have been shown.
     */
    fun initData(
        check: Boolean,
        city: String,
        cityName: String,
        regionName: String?,
        countryCode: String,
        language: String?,
        coordinate: String,
        cityKey: String,
        callback: (() -> Unit)? = null
    ) {
        // Saves the request parameters with a synchronous commit before anything else, so they are
        // on disk even if the later steps are delayed or fail.
        App.SharedPreferences.edit(true) {
            putString("temp_data_city", city)
            putString("temp_data_cityName", cityName)
            putString("temp_data_regionName", regionName)
            putString("temp_data_countryCode", countryCode)
            putString("temp_data_language", language)
            putString("temp_data_coordinate", coordinate)
            putString("temp_data_cityKey", cityKey)
        }

        // Local function that captures initData's arguments; it runs either straight away or
        // inside the coroutine below, depending on job.
        fun updateWeatherUi() {
            // Handler on the main looper used only for the polling that waits for all five parts
            // before calling back.
            val handler = Handler(Looper.getMainLooper())
            binding.city.text = if (!regionName.isNullOrEmpty() && regionName != cityName) {
                App.Instance.getString(R.string.location_address, cityName, regionName)
            } else {
                cityName
            }
            // city_id is set to city here, which is why onViewCreated and the receiver later read
            // the same cache keys that this function writes under "${city}_...".
            App.SharedPreferences.edit(true) {
                putString("city_id", city)
                putString("city_cache", cityName)
                putString("region_cache", regionName ?: "")
            }
            // Each flag is set once its part of the data has been shown
            var weatherLoaded = false
            var hourlyLoaded = false
            var detailsLoaded = false
            var dailyLoaded = false
            var alertsLoaded = false

            // Runs once the current weather is in Weather.instance, either straight away or from
            // the request's callback. It redraws the top section, refreshes the widgets and checks
            // the temperature and wind switches.
            val onWeather: () -> Unit = {
                weatherLoaded = true
                updateCurrentUi()
                if (cityName == WeatherCache.currentCityName) {
                    // Only for the city held as WeatherCache.currentCityName are its weather id
                    // and temperature range copied into WeatherCache and saved with asynchronous
                    // apply.
                    val weatherId = Weather.instance.weather.id
                    WeatherCache.currentWeatherId = weatherId
                    App.SharedPreferences.edit {
                        putInt("current_weather_id", weatherId)
                    }
                    val tempMax = Weather.instance.data.tempMax
                    val tempMin = Weather.instance.data.tempMin
                    WeatherCache.currentRangeMax = tempMax
                    WeatherCache.currentRangeMin = tempMin
                    App.SharedPreferences.edit {
                        putString("current_range_max", tempMax)
                        putString("current_range_min", tempMin)
                    }
                }
                context?.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                    // requireContext throws if the fragment is detached when this runs, even
                    // though the surrounding call is guarded with context?.
                    setPackage(requireContext().packageName)
                })
                context?.let { ctx ->
                    if (SettingConfig.instance.notificationSwitch && Weather.instance.wind.speed > 15.0) {
                        // Wind speeds above 15.0 raise the stormy notification, but only when the
                        // general notification switch is on.
                        NotificationHelper.showWeatherNotification(
                            ctx,
                            App.Instance.getString(R.string.alert_stormy),
                            R.drawable.ic_forecast_wind
                        )
                    }
                    if (SettingConfig.instance.highTemp) {
                        if (Weather.instance.data.temp.toDouble() > 35.0 || Weather.instance.data.feelLikeTemp.toDouble() > 30.0) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_high_temp),
                                R.drawable.ic_alert_white
                            )
                        }
                    }
                    if (SettingConfig.instance.lowTemp) {
                        // Low-temperature rule: a temperature below 5.0 or a felt temperature
                        // below 4.0. Example: 6.0 with a felt 3.5 raises the alert through the
                        // second test.
                        if (Weather.instance.data.temp.toDouble() < 5.0 || Weather.instance.data.feelLikeTemp.toDouble() < 4.0) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_low_temp),
                                R.drawable.ic_alert_white
                            )
                        }
                    }
                    if (SettingConfig.instance.notificationSwitch) {
                        // Compares the day's range: with tempMax "28" and tempMin "16" the
                        // difference is 12.0, above 10.0, so the notification is shown.
                        if (Weather.instance.data.tempMax.toDouble() - Weather.instance.data.tempMin.toDouble() > 10.0) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_temp_difference_large),
                                R.drawable.ic_alert_white
                            )
                        }
                    }
                }
            }
            // With check = true, the in-memory Weather.instance is shown as it is. Otherwise a
            // request is made only when Weather.needUpdate(city) is true. language!! throws if
            // language is null and any request is made.
            if (check) {
                onWeather()
            } else if (Weather.needUpdate(city)) {
                RequestExecutor(WeatherRequest(cityKey, coordinate, language!!, Units.Temperature.Metric)).execute {
                    onWeather()
                }
            } else {
                onWeather()
            }

            // Receives the hourly list from the cache or from the request. It redraws the strip
            // and then scans the list for rain and severe-weather ids when those switches are on.
            val onHourly: (List<WeatherHourly>) -> Unit = { list ->
                hourlyLoaded = true
                updateHourlyUi(list)
                context?.let { ctx ->
                    if (SettingConfig.instance.rainSnowReminder && list.size >= 3) {
                        // Each of the first three entries with an id from 300 to 531 gives its own
                        // notification call, and later entries give the 24-hour text. Example: 48
                        // entries with matches at positions 1 and 10 make one alert_rain_2 and one
                        // alert_rain_24 call. With exactly three entries the second subList is
                        // empty.
                        for (hourly in list.subList(0, 3)) {
                            if (hourly.weather.id in 300 until 532) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_rain_2),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                        }
                        for (hourly in list.subList(3, list.size)) {
                            if (hourly.weather.id in 300 until 532) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_rain_24),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                        }
                    }
                    // Only the first 12 entries are checked, and a list shorter than 12 skips this
                    // scan completely. One entry can match only one of the id sets below, so it
                    // makes at most one call.
                    if (SettingConfig.instance.extremeWeather && list.size >= 12) {
                        for (hourly in list.subList(0, 12)) {
                            if (hourly.weather.id in arrayOf(200, 201, 202, 211, 230, 231, 232)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_thunderstorm),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                            if (hourly.weather.id in arrayOf(210, 212, 221)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_thunder),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                            if (hourly.weather.id in arrayOf(502, 503, 504, 522)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_heavy_rain),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                            if (hourly.weather.id in arrayOf(602, 622)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_blizzard),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                            // This set and the next share the alert_sandy_dusty text and differ
                            // only in their ids.
                            if (hourly.weather.id in arrayOf(731, 751, 761, 762)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_sandy_dusty),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                            if (hourly.weather.id in arrayOf(701, 711, 721, 741)) {
                                NotificationHelper.showWeatherNotification(
                                    ctx,
                                    App.Instance.getString(R.string.alert_sandy_dusty),
                                    CommonUtils.getWeatherIconRes(hourly.weather.id, CommonUtils.getDayPeriod())
                                )
                            }
                        }
                    }
                }
            }
            // Not chained with else: with check = true the cached list is drawn first, and then
            // the update check below still runs, so onHourly can run twice and both passes can
            // raise notifications.
            if (check) {
                onHourly(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_hourly_cache", "[]"),
                        TypeToken.getParameterized(List::class.java, WeatherHourly::class.java).type
                    )
                )
            }
            // When an update is due, the fresh list is saved as JSON before onHourly draws it, so
            // a later cache read returns the same data.
            if (ForecastManager.INSTANCE.needHourlyForecastUpdate(city)) {
                RequestExecutor(HourlyForecastRequest(cityKey, coordinate, language!!, Units.Temperature.Metric)).execute { hourly ->
                    App.SharedPreferences.edit {
                        putString("${city}_weather_hourly_cache", Gson().toJson(hourly))
                    }
                    onHourly(hourly)
                }
            } else {
                onHourly(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_hourly_cache", "[]"),
                        TypeToken.getParameterized(List::class.java, WeatherHourly::class.java).type
                    )
                )
            }

            // Fills the details grid and then checks three notification rules. Sizes in the text
            // are set with spans, and which characters are shrunk depends on the unit.
            val onDetails: (WeatherDetails) -> Unit = { details ->
                detailsLoaded = true
                binding.apply {
                    // The last character of the formatted text is drawn at 60 percent size; any
                    // other unit value shows "--" with no span.
                    feelsLike.text = when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            val text = App.Instance.getString(
                                R.string.temp_metric,
                                AppUtils.celsius(details.feelTemp).toString()
                            )
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        Units.Temperature.Imperial -> {
                            val text = App.Instance.getString(
                                R.string.temp_imperial,
                                AppUtils.fahrenheit(details.feelTemp).toString()
                            )
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        else -> {
                            "--"
                        }
                    }
                    ultraviolet.text = details.ultraviolet
                    // Miles shrink the last four characters and kilometres the last two. This when
                    // has no else branch, so distanceUnit must be one of these two values.
                    visibility.text = when (SettingConfig.instance.distanceUnit) {
                        Units.Distance.Mile -> {
                            val text = App.Instance.getString(R.string.mile, AppUtils.miles(details.visibility))
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex - 3,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        Units.Distance.Kilometer -> {
                            val text = App.Instance.getString(R.string.km, AppUtils.kilometers(details.visibility))
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex - 1,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    }
                    aqi.text = details.aqi
                    dewPoint.text = when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            val text = App.Instance.getString(
                                R.string.temp_metric,
                                AppUtils.celsius(details.dewPoint).toString()
                            )
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        Units.Temperature.Imperial -> {
                            val text = App.Instance.getString(
                                R.string.temp_imperial,
                                AppUtils.fahrenheit(details.dewPoint).toString()
                            )
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        else -> {
                            "--"
                        }
                    }
                    // rainPop is a fraction, so "0.25" becomes 25.0 and then "25". toInt
                    // truncates, so "0.999" gives 99.
                    val precipitationText = App.Instance.getString(
                        R.string.string_percent,
                        (details.rainPop.toDouble() * 100).toInt().toString()
                    )
                    precipitation.text = SpannableString(precipitationText).apply {
                        setSpan(
                            RelativeSizeSpan(0.6f),
                            precipitationText.lastIndex,
                            precipitationText.lastIndex + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                    // hPa shrinks the last three characters, inHg and mmHg the last four. Both
                    // converted values scale the hPa value returned by AppUtils.hectopascals.
                    pressure.text = when (SettingConfig.instance.pressureUnit) {
                        Units.Pressure.HPa -> {
                            val text = App.Instance.getString(R.string.hPa, AppUtils.hectopascals(details.pressure))
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex - 2,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        Units.Pressure.InHg -> {
                            val text = App.Instance.getString(R.string.inHg, AppUtils.hectopascals(details.pressure) * 0.02953)
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex - 3,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }

                        Units.Pressure.MmHg -> {
                            val text = App.Instance.getString(R.string.mmHg, AppUtils.hectopascals(details.pressure) * 0.7500617)
                            SpannableString(text).apply {
                                setSpan(
                                    RelativeSizeSpan(0.6f),
                                    text.lastIndex - 3,
                                    text.lastIndex + 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    }
                    // Humidity is passed to the format as it is, with no conversion; only the last
                    // character of the text is shrunk.
                    val humidityText = App.Instance.getString(R.string.string_percent, details.humidity)
                    humidity.text = SpannableString(humidityText).apply {
                        setSpan(
                            RelativeSizeSpan(0.6f),
                            humidityText.lastIndex,
                            humidityText.lastIndex + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }
                if (SettingConfig.instance.notificationSwitch) {
                    context?.let { ctx ->
                        if (details.ultraviolet.isNotEmpty() && details.ultraviolet.toDouble() > 5.0) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_uv),
                                R.drawable.ic_main_uv
                            )
                        }
                        if (details.visibility.isNotEmpty() && details.visibility.toDouble() < 3000.0) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_visibility),
                                R.drawable.ic_main_visibility
                            )
                        }
                        // An aqLevel of 3 or more raises the air-quality notification.
                        if (details.aqLevel >= 3) {
                            NotificationHelper.showWeatherNotification(
                                ctx,
                                App.Instance.getString(R.string.alert_aqi),
                                R.drawable.ic_main_aqi
                            )
                        }
                    }
                }
            }
            // Chained like the weather step: check = true always reads the cache, otherwise a
            // request runs only when needDetailsUpdate says so, and the result is cached before it
            // is drawn. "{}" is parsed when nothing is cached.
            if (check) {
                onDetails(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_details_cache", "{}"),
                        TypeToken.get(WeatherDetails::class.java).type
                    )
                )
            } else if (ForecastManager.INSTANCE.needDetailsUpdate(city)) {
                RequestExecutor(DetailsRequest(cityKey, coordinate, language!!, Units.Temperature.Metric)).execute { details ->
                    App.SharedPreferences.edit {
                        putString("${city}_weather_details_cache", Gson().toJson(details))
                    }
                    onDetails(details)
                }
            } else {
                onDetails(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_details_cache", "{}"),
                        TypeToken.get(WeatherDetails::class.java).type
                    )
                )
            }

            // Only redraws; no daily notification rules exist.
            val onDaily: (List<WeatherDaily>) -> Unit = { list ->
                dailyLoaded = true
                updateDailyUi(list)
            }
            // Like the hourly step, this is not chained with the update check below, so with check
            // = true onDaily may run twice.
            if (check) {
                onDaily(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_daily_cache", "[]"),
                        TypeToken.getParameterized(List::class.java, WeatherDaily::class.java).type
                    )
                )
            }
            if (ForecastManager.INSTANCE.needDailyForecastUpdate(city)) {
                RequestExecutor(DailyForecastRequest(cityKey, coordinate, language!!, Units.Temperature.Metric)).execute { daily ->
                    App.SharedPreferences.edit {
                        putString("${city}_weather_daily_cache", Gson().toJson(daily))
                    }
                    onDaily(daily)
                }
            } else {
                onDaily(
                    Gson().fromJson(
                        App.SharedPreferences.getString("${city}_weather_daily_cache", "[]"),
                        TypeToken.getParameterized(List::class.java, WeatherDaily::class.java).type
                    )
                )
            }

            // Only the first alert in the list is used, and only when the extreme-weather switch
            // is on.
            val onAlerts: (List<WeatherAlerts>) -> Unit = { list ->
                alertsLoaded = true
                if (list.isNotEmpty() && SettingConfig.instance.extremeWeather) {
                    // All three fields must differ from the values held in WeatherCache; if any
                    // one matches, nothing is shown.
                    if (WeatherCache.alertEvent != list[0].event
                        && WeatherCache.alertDescribe != list[0].describe
                        && WeatherCache.alertOriginName != list[0].originName
                    ) {
                        // With all three fields filled, they are saved to WeatherCache before the
                        // alarm notification and AlarmAlertActivity, so the same alert is not
                        // raised again on the next run.
                        if (list[0].event.isNotEmpty() && list[0].describe.isNotEmpty() && list[0].originName.isNotEmpty()) {
                            WeatherCache.alertEvent = list[0].event
                            WeatherCache.alertDescribe = list[0].describe
                            WeatherCache.alertOriginName = list[0].originName
                            NotificationHelper.showAlarmNotification(
                                requireContext(),
                                WeatherCache.alertEvent,
                                WeatherCache.alertDescribe
                            )
                            startActivity(Intent(context, AlarmAlertActivity::class.java))
                        } else {
                            // With a field empty, only a warning with the event text is shown and
                            // WeatherCache keeps its old values, so the same alert can warn again
                            // on the next run.
                            NotificationHelper.showWarningNotification(requireContext(), list[0].event)
                        }
                    }
                }
            }
            // The alerts request runs on every call, whatever check is set to, and no alert cache
            // is read or written.
            RequestExecutor(WeatherAlertsRequest(cityKey, coordinate, language!!, Units.Temperature.Metric)).execute {
                onAlerts(it)
            }

            // Wait until every part has been shown before calling back
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (weatherLoaded && hourlyLoaded && detailsLoaded && dailyLoaded && alertsLoaded) {
                        callback?.invoke()
                    } else {
                        // Polls every 500 ms for as long as a flag is unset. Example: if alerts
                        // arrive after 1.2 s and everything else earlier, the callback runs at the
                        // 1.5 s tick; if a part never reports, polling never ends.
                        handler.postDelayed(this, 500L)
                    }
                }
            }, 500L)
            // Cancels the coroutine this function may be running in, once all parts have been
            // started.
            job?.cancel()
        }

        // Any earlier coroutine that has not yet run is cancelled first, so only the newest call's
        // parameters are shown.
        job?.cancel()
        // The first call defers the work until the lifecycle is at least STARTED, so the binding
        // and context are ready. Later calls find job already set and run the work straight away.
        if (null == job) {
            job = lifecycleScope.launch {
                lifecycle.whenStarted {
                    updateWeatherUi()
                }
            }
        } else {
            updateWeatherUi()
        }
    }

    /**
     * Redraws the current-weather section and MainActivity's header from Weather.instance. A
     * detached fragment returns without drawing.
     */
    fun updateCurrentUi() {
        if (isAdded && context != null) {
            if (SettingConfig.instance.notificationSwitch) {
                // The permanent notification is refreshed on every redraw while the switch is on.
                NotificationHelper.showPermanentNotification(requireContext())
            }
            val weatherId = Weather.instance.weather.id
            val dayPeriod = CommonUtils.getDayPeriod()
            binding.apply {
                // Picks the background from the weather id. Day-dependent groups use dayPeriod: 0
                // uses the first choice, 1 uses bg_night, 2 uses bg_before_dawn, and other values
                // use bg_sun. Example: id 500 always gives bg_rain_snow.
                rootLayout.setBackgroundResource(
                    when (weatherId) {
                        200, 201, 202, 210, 211, 212, 221, 230, 231, 232,
                        300, 301, 302, 310, 311, 312,
                        500, 501, 502, 503, 511,
                        600, 601, 602, 611, 612, 613, 615, 616, 620,
                        701, 711, 721, 741, 771 -> R.drawable.bg_rain_snow

                        // In this group dayPeriod 0 gives bg_rain, not bg_sun; id 804 at dayPeriod
                        // 1 gives bg_night.
                        313, 314, 321, 520, 521, 522, 531, 621, 622, 804 -> when (dayPeriod) {
                            0 -> R.drawable.bg_rain
                            1 -> R.drawable.bg_night
                            2 -> R.drawable.bg_before_dawn
                            else -> R.drawable.bg_sun
                        }

                        731, 751, 761 -> R.drawable.bg_dust

                        800, 801, 802, 803 -> when (dayPeriod) {
                            0 -> R.drawable.bg_sun
                            1 -> R.drawable.bg_night
                            2 -> R.drawable.bg_before_dawn
                            else -> R.drawable.bg_sun
                        }

                        else -> R.drawable.bg_sun
                    }
                )
                // The _d icons are used only when dayPeriod is 0. takeIf returns null for any
                // other value, so the elvis picks the _n icon. Id 804 always uses weather_804_d,
                // and unknown ids use weather_801_d.
                weatherIcon.setImageResource(
                    when (weatherId) {
                        200, 201, 202, 211, 771 -> R.drawable.weather_200
                        210, 212, 221 -> R.drawable.weather_210
                        230, 231, 232 -> R.drawable.weather_230_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_230_n
                        300, 301, 302, 310, 311, 312, 500 -> R.drawable.weather_500
                        313, 314, 321 -> R.drawable.weather_520_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_520_n
                        501 -> R.drawable.weather_501
                        502, 503, 504 -> R.drawable.weather_504
                        511, 612, 613, 615, 616, 620 -> R.drawable.weather_613
                        520, 521, 522, 531 -> R.drawable.weather_520_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_520_n
                        600, 611 -> R.drawable.weather_600
                        601 -> R.drawable.weather_601
                        602 -> R.drawable.weather_602
                        621, 622 -> R.drawable.weather_621_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_621_n
                        701, 711, 741 -> R.drawable.weather_701
                        721 -> R.drawable.weather_721
                        731, 751, 761, 762 -> R.drawable.weather_751
                        781 -> R.drawable.weather_781
                        800 -> R.drawable.weather_800_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_800_n
                        801, 802, 803 -> R.drawable.weather_801_d.takeIf { dayPeriod == 0 } ?: R.drawable.weather_801_n
                        804 -> R.drawable.weather_804_d
                        else -> R.drawable.weather_801_d
                    }
                )
                unit.text = if (SettingConfig.instance.temperatureUnit == Units.Temperature.Imperial) {
                    "℉"
                } else {
                    "℃"
                }
                temperature.text = when (SettingConfig.instance.temperatureUnit) {
                    Units.Temperature.Metric -> {
                        AppUtils.celsiusText(Weather.instance.temp())
                    }

                    Units.Temperature.Imperial -> {
                        AppUtils.fahrenheitText(Weather.instance.temp())
                    }

                    else -> {
                        "-"
                    }
                }
                // Either empty string shows NotApplicable; otherwise both ends are converted to
                // the chosen unit.
                temperatureRange.text = if (Weather.instance.data.tempMax.isEmpty() || Weather.instance.data.tempMin.isEmpty()) {
                    App.Instance.getString(R.string.NotApplicable)
                } else {
                    when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            App.Instance.getString(
                                R.string.temperature_range_metric,
                                AppUtils.celsius(Weather.instance.data.tempMax).toString(),
                                AppUtils.celsius(Weather.instance.data.tempMin).toString()
                            )
                        }

                        Units.Temperature.Imperial -> {
                            App.Instance.getString(
                                R.string.temperature_range_imperial,
                                AppUtils.fahrenheit(Weather.instance.data.tempMax).toString(),
                                AppUtils.fahrenheit(Weather.instance.data.tempMin).toString()
                            )
                        }

                        else -> {
                            "--"
                        }
                    }
                }
                temperatureName.text = Weather.instance.weather.describe.ifEmpty {
                    App.Instance.getString(R.string.NotApplicable)
                }
                wind.text = Weather.instance.wind.direction.ifEmpty {
                    App.Instance.getString(R.string.NotApplicable)
                }
                // A speed of exactly 0.0 shows NotApplicable, so a calm reading and a missing
                // reading look the same.
                windSpeed.text = if (Weather.instance.wind.speed == 0.0) {
                    App.Instance.getString(R.string.NotApplicable)
                } else {
                    when (SettingConfig.instance.windSpeedUnit) {
                        Units.WindSpeed.MeterPerSecond -> {
                            App.Instance.getString(
                                R.string.wind_speed_m_per_s, Weather.instance.wind.speed
                            )
                        }

                        Units.WindSpeed.MilePerHour -> {
                            App.Instance.getString(
                                R.string.wind_speed_mile_per_h,
                                AppUtils.milesPerHour(Weather.instance.wind.speed)
                            )
                        }

                        Units.WindSpeed.KilometerPerHour -> {
                            App.Instance.getString(
                                R.string.wind_speed_km_per_h,
                                AppUtils.kmPerHour(Weather.instance.wind.speed)
                            )
                        }
                    }
                }
                // The rain text stays empty when the one-hour amount is missing, empty or exactly
                // "0"; a value such as "0.0" is still shown.
                rain.text = if (null == Weather.instance.rain?.oneHour || Weather.instance.rain!!.oneHour.isEmpty() || Weather.instance.rain!!.oneHour == "0") {
                    ""
                } else {
                    when (SettingConfig.instance.rainUnit) {
                        Units.Rain.Mm -> {
                            App.Instance.getString(R.string.rain_mm, "${Weather.instance.rain!!.oneHour}")
                        }

                        Units.Rain.In -> {
                            // Multiplies the millimetre value by 0.0393701 for inches and formats
                            // it with two decimals in the default locale. Example: "10" gives
                            // 0.393701, shown as "0.39".
                            App.Instance.getString(
                                R.string.rain_in,
                                String.format("%.2f", Weather.instance.rain!!.oneHour.toDouble() * 0.0393701)
                            )
                        }
                    }
                }
                // Progress is the share of daylight already passed. It stays 0 when either time is
                // 0.
                var ratio = 0
                if (0L != Weather.instance.sunRise.toLong() && 0L != Weather.instance.sunSet.toLong()) {
                    // The division keeps two decimals rounded toward zero. Example: sunrise at
                    // 1000 s, sunset 43,200 s later and now 21,600 s after sunrise gives 0.50, so
                    // the ratio is 50.
                    val ratioD =
                        BigDecimal.valueOf(System.currentTimeMillis() - (Weather.instance.sunRise.toLong() * 1000L)).divide(
                            BigDecimal.valueOf((Weather.instance.sunSet.toLong() - Weather.instance.sunRise.toLong()) * 1000L),
                            2,
                            RoundingMode.DOWN
                        ).toDouble() * 100
                    ratio = ratioD.toInt()
                }
                // Only values above 100 are capped, after sunset; before sunrise the ratio is
                // negative and is passed on as it is.
                sunRiseSet.progress = if (ratio > 100) 100 else ratio
                sunRiseSet.invalidate()
                // The UTC formatter plus the city's offset prints the city's local clock time,
                // whatever the device's time zone is; the pattern comes from the time setting.
                sunRise.text =
                    App.Instance.getString(
                        R.string.Sunrise, SimpleDateFormat(
                            SettingConfig.instance.time.value, Locale.getDefault()
                        ).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.format((Weather.instance.currentTimezoneOffset * 1000L) + (Weather.instance.sunRise.toLong() * 1000L))
                    )
                sunSet.text =
                    App.Instance.getString(
                        R.string.Sunset, SimpleDateFormat(
                            SettingConfig.instance.time.value, Locale.getDefault()
                        ).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.format(
                            (Weather.instance.currentTimezoneOffset * 1000L) + (Weather.instance.sunSet.toLong() * 1000L)
                        )
                    )

                // Repeats the same values on MainActivity's header through its singleton, so the
                // drawer header matches this screen.
                MainActivity.Instance.binding.apply {
                    val weather = Weather.instance
                    // The header colour follows the day period: one colour when it is 0, another
                    // for all other values.
                    header.setBackgroundColor(Color.parseColor(if (CommonUtils.getDayPeriod() == 0) "#FF0D98FD" else "#FF2E5880"))
                    headerIcon.setImageResource(
                        CommonUtils.getWeatherIconRes(
                            weather.weather.id,
                            CommonUtils.getDayPeriod()
                        )
                    )
                    headerDescribe.text = weather.weather.describe.ifEmpty {
                        MainActivity.Instance.getString(R.string.NotApplicable)
                    }
                    // Same rules as the main wind text, but each string also holds the direction.
                    headerWind.text = if (weather.wind.speed == 0.0) {
                        MainActivity.Instance.getString(R.string.NotApplicable)
                    } else {
                        when (SettingConfig.instance.windSpeedUnit) {
                            Units.WindSpeed.MeterPerSecond -> {
                                MainActivity.Instance.getString(
                                    R.string.wind_direction_speed_m_per_s,
                                    weather.wind.direction,
                                    weather.wind.speed
                                )
                            }

                            Units.WindSpeed.MilePerHour -> {
                                MainActivity.Instance.getString(
                                    R.string.wind_direction_speed_mile_per_h,
                                    weather.wind.direction,
                                    AppUtils.milesPerHour(weather.wind.speed)
                                )
                            }

                            Units.WindSpeed.KilometerPerHour -> {
                                MainActivity.Instance.getString(
                                    R.string.wind_direction_speed_km_per_h,
                                    weather.wind.direction,
                                    AppUtils.kmPerHour(weather.wind.speed)
                                )
                            }
                        }
                    }
                    headerTemperatureRange.text = if (weather.data.tempMax.isEmpty() || weather.data.tempMin.isEmpty()) {
                        MainActivity.Instance.getString(
                            R.string.NotApplicable
                        )
                    } else {
                        when (SettingConfig.instance.temperatureUnit) {
                            Units.Temperature.Metric -> {
                                MainActivity.Instance.getString(
                                    R.string.temperature_range_metric,
                                    AppUtils.celsius(weather.data.tempMax).toString(),
                                    AppUtils.celsius(weather.data.tempMin).toString()
                                )
                            }

                            Units.Temperature.Imperial -> {
                                MainActivity.Instance.getString(
                                    R.string.temperature_range_imperial,
                                    AppUtils.fahrenheit(weather.data.tempMax).toString(),
                                    AppUtils.fahrenheit(weather.data.tempMin).toString()
                                )
                            }

                            else -> {
                                "--"
                            }
                        }
                    }
                    headerUnit.text = if (SettingConfig.instance.temperatureUnit == Units.Temperature.Imperial) {
                        "℉"
                    } else {
                        "℃"
                    }
                    headerTemperature.text = when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            AppUtils.celsiusText(weather.temp())
                        }

                        Units.Temperature.Imperial -> {
                            AppUtils.fahrenheitText(weather.temp())
                        }

                        else -> {
                            "-"
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the three day columns from the first three entries. A list with fewer than three
     * entries, or a detached fragment, leaves the columns as they are.
     */
    fun updateDailyUi(daily: List<WeatherDaily>) {
        binding.apply {
            val temperatures = arrayOf(forecastTodayTemp, forecastTomorrowTemp, forecastAfterTomorrowTemp)
            val dateNumber = arrayOf(forecastTodayDate, forecastTomorrowDate, forecastAfterTomorrowDate)
            val icon = arrayOf(forecastTodayIcon, forecastTomorrowIcon, forecastAfterTomorrowIcon)
            val dayNames = arrayOf(forecastToday, forecastTomorrow, forecastAfterTomorrow)
            // The calendar is in UTC, so a timestamp plus the city offset reads as the city's
            // local date.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            if (daily.size >= 3 && isAdded && context != null) {
                // Position 0 is labelled Today whatever its date; positions 1 and 2 take their
                // weekday from the Week array.
                daily.subList(0, 3).forEachIndexed { index, dailyData ->
                    calendar.timeInMillis = dailyData.dataTime.toLong() * 1000L + dailyData.timezoneOffset * 1000L
                    dayNames[index].text =
                        if (0 == index) App.Instance.getString(R.string.Today) else {
                            // DAY_OF_WEEK counts from Sunday in every locale, while Week starts on
                            // Monday, so the day number is shifted so Sunday becomes 7
                            var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                            dayOfWeek -= 1
                            if (dayOfWeek == 0) {
                                dayOfWeek = 7
                            }
                            // Example: Sunday (1) becomes 7 and reads index 6, and Monday (2) reads
                            // index 0.
                            resources.getStringArray(R.array.Week)[dayOfWeek - 1]
                        }
                    // The date is formatted in UTC from the same shifted time, so it matches the
                    // weekday above.
                    dateNumber[index].text = SimpleDateFormat("MM/dd", Locale.getDefault()).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(calendar.timeInMillis)
                    // The tempMax and tempMin of each day are shown as one range string in the
                    // chosen unit.
                    temperatures[index].text = when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            App.Instance.getString(
                                R.string.temperature_range_metric,
                                AppUtils.celsius(dailyData.tempMax).toString(),
                                AppUtils.celsius(dailyData.tempMin).toString()
                            )
                        }

                        Units.Temperature.Imperial -> {
                            App.Instance.getString(
                                R.string.temperature_range_imperial,
                                AppUtils.fahrenheit(dailyData.tempMax).toString(),
                                AppUtils.fahrenheit(dailyData.tempMin).toString()
                            )
                        }

                        else -> {
                            "--"
                        }
                    }
                    icon[index].setImageResource(CommonUtils.getWeatherIconRes(dailyData.weather.id, CommonUtils.getDayPeriod()))
                }
            }
        }
    }

    /**
     * Fills five hourly slots starting at the entry for the current hour, falling back to the
     * first entry. The first slot is labelled Now.
     */
    fun updateHourlyUi(hourly: List<WeatherHourly>) {
        binding.apply {
            val temperatures = arrayOf(hourlyTemperature0, hourlyTemperature1, hourlyTemperature2, hourlyTemperature3, hourlyTemperature4)
            val rain = arrayOf(hourlyWeatherRain0, hourlyWeatherRain1, hourlyWeatherRain2, hourlyWeatherRain3, hourlyWeatherRain4)
            val time = arrayOf(hourlyTime0, hourlyTime1, hourlyTime2, hourlyTime3, hourlyTime4)
            val icon = arrayOf(hourlyWeatherIcon0, hourlyWeatherIcon1, hourlyWeatherIcon2, hourlyWeatherIcon3, hourlyWeatherIcon4)
            val now = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
            // entryTime is in UTC, so a timestamp plus its offset reads as the city's local wall
            // clock. now holds the device's current local time for comparison.
            val entryTime = Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone("UTC") }
            var index = 0
            // Find the entry for the current hour
            for (hourlyData in hourly) {
                // Shifts each timestamp by its offset so HOUR_OF_DAY reads the city's local hour.
                entryTime.timeInMillis = hourlyData.dataTime.toLong() * 1000L + hourlyData.timezoneOffset * 1000L
                // Logs each entry's time fields and both match tests; it has no effect on the
                // result.
                LogUtils.a(
                    hourlyData.dataTime.toLong(),
                    entryTime.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.HOUR_OF_DAY),
                    entryTime.get(Calendar.DAY_OF_YEAR),
                    now.get(Calendar.DAY_OF_YEAR),
                    entryTime.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY),
                    entryTime.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                )
                // Only hour and day of month are compared, not month or year. Example: the 10:00
                // entry on the 5th matches a device time of 10:40 on the 5th.
                if (entryTime.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY) && entryTime.get(
                        Calendar.DAY_OF_MONTH
                    ) == now.get(Calendar.DAY_OF_MONTH)
                ) {
                    break
                }
                ++index
            }
            // If no entry matches the current hour, index ends equal to hourly.size. In either
            // case, when fewer than five entries remain from index, the strip starts from the
            // first entry instead. Example: 48 entries with the match at 45 gives 45 > 43, so
            // index becomes 0. An empty list gives index 0, and the check below shows nothing.
            if (index > hourly.size - 5) index = 0
            // Five entries must remain from index. Example: 48 entries matched at 10 fill the
            // slots from entries 10 to 14.
            if (hourly.size >= index + 5 && isAdded && context != null) {
                // Inside the lambda, index is the slot number from 0 to 4, not the list position
                // found above.
                hourly.subList(index, index + 5).forEachIndexed { index, hourlyData ->
                    temperatures[index].text = when (SettingConfig.instance.temperatureUnit) {
                        Units.Temperature.Metric -> {
                            App.Instance.getString(R.string.temp_metric, AppUtils.celsius(hourlyData.temp).toString())
                        }

                        Units.Temperature.Imperial -> {
                            App.Instance.getString(
                                R.string.temp_imperial, AppUtils.fahrenheit(hourlyData.temp).toString()
                            )
                        }

                        else -> {
                            "--"
                        }
                    }
                    rain[index].text = App.Instance.getString(R.string.string_percent, "${(100 * hourlyData.rainPop.toDouble()).toInt()}")
                    time[index].isSelected = true
                    // Slot 0 always reads Now; the other slots show their hour in the user's time
                    // pattern.
                    time[index].text = if (0 == index) App.Instance.getString(R.string.Now) else SimpleDateFormat(
                        SettingConfig.instance.time.value, Locale.getDefault()
                    ).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(
                        Calendar.getInstance().apply {
                            // Minutes, seconds and milliseconds are zeroed, so the label shows the
                            // start of the hour.
                            timeInMillis = (hourlyData.dataTime.toLong() * 1000L + hourlyData.timezoneOffset * 1000L)
                            set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0)
                            set(Calendar.MILLISECOND, 0)
                        }.timeInMillis
                    )
                    icon[index].setImageResource(CommonUtils.getWeatherIconRes(hourlyData.weather.id, CommonUtils.getDayPeriod()))
                }
            }
        }
    }
}
