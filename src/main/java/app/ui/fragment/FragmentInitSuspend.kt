/*
 * Logs a resume marker and passes the location, weather values and callback, with this fragment,
 * to WeatherFragment's shared UI update, then cancels and clears the fragment's job.
 */
package app.ui.fragment

import com.blankj.utilcode.util.LogUtils

private fun WeatherFragment.FragmentInitSuspend(
    locationKey: String,
    city: String,
    country: String,
    fromCache: Boolean,
    temperature: String,
    pressure: String,
    latitude: String,
    onDailyAdapterUpdated: () -> Unit,
) {
    LogUtils.a("RESUMED")
    WeatherFragment.updateWeatherUi(
        locationKey,
        city,
        this,
        country,
        fromCache,
        temperature,
        pressure,
        latitude,
        onDailyAdapterUpdated
    )
    job?.cancel()
    job = null
}
