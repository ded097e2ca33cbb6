package com.weather.forecast.daily.tools.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SearchCallback
import app.listeners.SearchDailyClickListener
import app.listeners.SearchEditorActionListener
import app.listeners.SearchHourlyClickListener
import app.listeners.SearchItemClickListener
import app.listeners.SearchResultClickListener
import app.listeners.SearchTextWatcher
import app.weather.WeatherCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.forecast.daily.tools.App
import com.weather.forecast.daily.tools.api.request.SearchRequest
import com.weather.forecast.daily.tools.api.response.Search
import com.weather.report.qy.tools.R
import databinding.SearchBinding
import loading.LoadingHelper
import request.RequestExecutor
import java.util.Locale

/**
 * City search. The list shows the search results while showResults is set, and otherwise the past
 * searches; the chosen city goes back to the caller with result 1234.
 */
open class SearchActivity : AppCompatActivity() {
    lateinit var binding: SearchBinding
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    @JvmField
    val results = ArrayList<Search.Data>()

    /** Past searches, oldest first, stored as JSON under "search_history". */
    @JvmField
    val searchHistory: ArrayList<String> = Gson().fromJson(
        App.SharedPreferences.getString("search_history", "[]"),
        TypeToken.getParameterized(ArrayList::class.java, String::class.java).type
    )

    /** The past searches as the list shows them, newest first. */
    @JvmField
    val suggestions: List<String> = searchHistory.asReversed()

    /** True once a search was sent, until the history is cleared. */
    @JvmField
    var isSearching = false

    @JvmField
    var showResults = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = SearchAdapter()
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // The past searches' header shows only above them, not above results.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                binding.historyHeader.visibility = if (showResults) View.GONE else View.VISIBLE
            }
        })
        if (WeatherCache.currentCityName.isEmpty()) {
            binding.currentCity.visibility = View.GONE
        } else {
            binding.currentCity.text = getString(R.string.search_current_city, WeatherCache.currentCityName)
        }
        binding.input.setOnEditorActionListener(SearchEditorActionListener(this))
        binding.input.addTextChangedListener(SearchTextWatcher(this))
        binding.clear.setOnClickListener(SearchHourlyClickListener(this, 1))
        binding.currentCity.setOnClickListener(SearchDailyClickListener(this, 2))
        binding.searchButton.setOnClickListener {
            val city = binding.input.text.toString().trim()
            if (city.isEmpty()) return@setOnClickListener
            // A repeated search moves to the front of the history instead of showing twice.
            searchHistory.remove(city)
            searchHistory.add(city)
            App.SharedPreferences.edit().putString("search_history", Gson().toJson(searchHistory)).apply()
            isSearching = true
            showResults = true
            adapter.notifyDataSetChanged()
            LoadingHelper.show(this)
            RequestExecutor(SearchRequest(city, Locale.getDefault().language, 1, 20)).execute(SearchCallback(this))
        }
    }

    /** Each item is followed by a divider row, so item i sits at position 2 * i. */
    inner class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 2 * if (showResults) results.size else suggestions.size

        override fun getItemViewType(position: Int) = position % 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(if (viewType == 0) R.layout.search_item else R.layout.search_divider, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position % 2 == 1) return
            val row = holder.itemView as TextView
            if (showResults) {
                val data = results[position / 2]
                row.text = listOf(data.name, data.state, data.countryShort).filter { it.isNotEmpty() }.joinToString(", ")
                row.setOnClickListener(SearchResultClickListener(this@SearchActivity, position))
            } else {
                row.text = suggestions[position / 2]
                row.setOnClickListener(SearchItemClickListener(this@SearchActivity, position))
            }
        }
    }
}
