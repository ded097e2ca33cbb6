/*
 * Exercises SearchActivity's city search through the WeatherStandIn rule. A typed search fills the
 * list, and picking a row returns the city with result code 1234. A search with no match leaves
 * the earlier rows, a server error shows a toast, and past searches are kept in shared preferences
 * under "search_history". Helpers type and submit a query, wait for the loading dialog to close
 * and collect the list's TextView rows.
 */
package com.weather.forecast.daily.tools.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.weather.forecast.daily.tools.App
import com.weather.report.qy.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.WeatherStandIn
import stubs.waitFor
import stubs.weather.WeatherServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val standIn = WeatherStandIn()

    private fun open() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    /** Types [city], presses the search button and waits until the loading spinner is gone. */
    private fun search(activity: SearchActivity, city: String) {
        activity.binding.input.setText(city)
        activity.binding.searchButton.performClick()
        loaded()
    }

    /** Waits until the search sent has answered and the loading spinner is gone. */
    private fun loaded() = waitFor { !ShadowDialog.getLatestDialog().isShowing }

    /** The texts of the list's rows, dividers left out. */
    private fun rows(activity: SearchActivity): List<TextView> {
        // Draining the main looper first lets pending list updates run before the children are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.binding.list
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>()
    }

    @Test
    fun aFoundCityIsListedAndPickingItReturnsIt() {
        val activity = open()
        search(activity, "London")
        val row = rows(activity).single()
        // A row shows the name, region and country code separated by commas.
        assertEquals("London, England, GB", row.text.toString())
        assertEquals(View.GONE, activity.binding.historyHeader.visibility)
        row.performClick()
        assertEquals(1234, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("London", result.getStringExtra("city"))
        assertEquals("51.5085", result.getStringExtra("lat"))
        assertEquals("-0.1257", result.getStringExtra("lon"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSearchWithoutMatchKeepsTheList() {
        val activity = open()
        search(activity, "Paris")
        search(activity, "Atlantis")
        // The empty answer for Atlantis leaves the Paris row in place.
        assertEquals(listOf("Paris, Île-de-France, FR"), rows(activity).map { it.text.toString() })
    }

    @Test
    fun aServerErrorIsToldAndEndsTheLoading() {
        // A server built with a different secret answers the app's requests with errors.
        standIn.restart(WeatherServer(secret = "another"))
        val activity = open()
        search(activity, "London")
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast())
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun historyIsStoredReusedAndCleared() {
        search(open(), "Berlin")
        // History is a JSON array of the typed texts.
        assertEquals("[\"Berlin\"]", App.SharedPreferences.getString("search_history", null))

        val again = open()
        // With nothing typed, a new screen lists the stored history in place of results.
        val past = rows(again).single()
        assertEquals("Berlin", past.text.toString())
        past.performClick()
        loaded()
        assertEquals("Berlin, Berlin, DE", rows(again).single().text.toString())

        again.binding.clear.performClick()
        assertEquals("", again.binding.input.text.toString())
        assertEquals("[]", App.SharedPreferences.getString("search_history", null))
        assertTrue(rows(again).isEmpty())
    }
}
