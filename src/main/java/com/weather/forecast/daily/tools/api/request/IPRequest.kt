/*
 * Carries only a lang string, which Gson writes under the key lang.
 */
package com.weather.forecast.daily.tools.api.request

import com.google.gson.annotations.SerializedName

data class IPRequest(
    @SerializedName("lang")
    val lang: String
) : BaseRequest()
