package com.weather.forecast.daily.tools.api.response

import com.google.gson.annotations.SerializedName

/**
 * A page of city search results. A record may also carry its name in other languages, keyed by
 * the language code; SearchResultClickListener looks those up by name in the record's JSON.
 */
data class Search @JvmOverloads constructor(
    @SerializedName("records") val records: List<Data> = emptyList(),
) {
    data class Data @JvmOverloads constructor(
        @SerializedName("name") val name: String = "",
        @SerializedName("state") val state: String = "",
        @SerializedName("countryShort") val countryShort: String = "",
        /** The coordinate as JSON, read as Weather.Coordinate. */
        @SerializedName("coordinate") val coordinate: String = "",
        @SerializedName("en") val en: String? = null,
        @SerializedName("zh") val zh: String? = null,
        @SerializedName("es") val es: String? = null,
        @SerializedName("fr") val fr: String? = null,
        @SerializedName("de") val de: String? = null,
    )
}
