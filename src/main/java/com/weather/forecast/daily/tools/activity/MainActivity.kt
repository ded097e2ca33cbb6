package com.weather.forecast.daily.tools.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.listeners.ExtremeNavClickListener
import app.listeners.MainPagerAdapter
import app.listeners.PrivacyAlarmClickListener
import app.listeners.SceneActivity
import app.listeners.VideoTabClickListener
import app.listeners.WeatherTabClickListener
import app.ui.fragment.WeatherFragment
import app.video.feed.VideoFeedFragment
import app.weather.WeatherCache
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.request.EntryRequest
import com.weather.forecast.daily.tools.api.request.IPRequest
import contract.ResultContract
import databinding.MainBinding
import request.RequestExecutor
import java.util.Locale

/**
 * The main screen: the weather page and the video page over the bottom navigation, and the drawer
 * with the current weather, Settings and About.
 */
open class MainActivity : SceneActivity() {
    companion object {
        lateinit var Instance: MainActivity
    }

    lateinit var binding: MainBinding
    lateinit var launcher: ActivityResultLauncher<Intent>
    lateinit var videoFragment: VideoFeedFragment

    /** The pager's pages: the weather page first, the video page second. */
    @JvmField
    val pages = ArrayList<Fragment>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Instance = this
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val weatherFragment = WeatherFragment()
        videoFragment = VideoFeedFragment()
        pages.add(weatherFragment)
        pages.add(videoFragment)
        // Settings answers 1234 when a setting changed: the weather page redraws from memory and
        // cache in the new units.
        launcher = registerForActivityResult(ResultContract()) {
            if (it.resultCode == 1234) weatherFragment.loadStoredCity(true)
        }
        with(binding.nav) {
            viewPager.adapter = MainPagerAdapter(this@MainActivity, supportFragmentManager)
            weatherTab.setOnClickListener(WeatherTabClickListener(this, this@MainActivity))
            videoTab.setOnClickListener(VideoTabClickListener(this, this@MainActivity))
        }
        binding.settings.setOnClickListener(ExtremeNavClickListener(this, 2))
        binding.about.setOnClickListener(PrivacyAlarmClickListener(this, 3))

        // The stored city is loaded again; with none stored yet the city is found from the IP
        // address, and that located city is the one whose readings the widget and notices keep.
        if (WeatherCache.tempDataCity.isNotEmpty()) {
            weatherFragment.loadStoredCity(false)
        } else {
            RequestExecutor(IPRequest(Locale.getDefault().language)).execute { geo ->
                val cityName = geo.cityName.takeUnless { it.isNullOrEmpty() } ?: geo.city
                WeatherCache.currentCityName = cityName
                App.SharedPreferences.edit { putString("current_city_name", cityName) }
                showCity(geo.city, cityName, geo.state, geo.country, geo.lat, geo.lon)
            }
        }
    }

    /** Loads the stored city again; with check, from memory and cache (see WeatherFragment.initData). */
    private fun WeatherFragment.loadStoredCity(check: Boolean) = with(WeatherCache) {
        initData(
            check, tempDataCity, tempDataCityName, tempDataRegionName, tempDataCountryCode,
            tempDataLanguage, tempDataCoordinate, tempDataCityKey
        )
    }

    /**
     * Makes a city (from the IP address or picked in SearchActivity) the shown one: EntryRequest
     * gives the cityKey, coordinate and language every weather request sends, then the weather
     * page loads it.
     */
    fun showCity(city: String, cityName: String, state: String, country: String, lat: String, lon: String) {
        RequestExecutor(EntryRequest(city, country, lat, lon, lat, lon, state)).execute { entry ->
            (pages[0] as WeatherFragment).initData(
                false, city, cityName, state, country, entry.lang, entry.coordinate, entry.cityKey
            )
        }
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }
}
