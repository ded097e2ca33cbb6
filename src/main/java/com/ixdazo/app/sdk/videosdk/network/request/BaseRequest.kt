/*
 * Builds the common parameter set sent with video API requests, filling timestamp, platform,
 * package, language, country code, stored user values and organic flag once in the constructor. At
 * send time the fields of the runtime object, including any subclass fields, go through Gson into
 * a string map. A "_sign" entry computed by Signature over that map is added, and the map is
 * returned either for query use or as a form body. VideoSdk.appContext, sharedPreferences and
 * config must be set before any instance is built.
 */
package com.ixdazo.app.sdk.videosdk.network.request

import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ixdazo.app.sdk.videosdk.network.Signature
import com.weather.report.qy.tools.R
import okhttp3.FormBody
import okhttp3.RequestBody
import app.video.feed.VideoSdk
import java.util.Locale

open class BaseRequest {
    @SerializedName("uid")  var uid: String
    @SerializedName("sys")        var sys: String
    @SerializedName("utk")        var utk: String
    @SerializedName("oc")   var oc: String
    @SerializedName("ts")    var ts: String

    /**
     * Private, but Gson reads fields directly, so it is still serialized under "itc".
     */
    @SerializedName("itc") private val itc: String
    @SerializedName("pkg")   var pkg: String
    @SerializedName("lang")  var lang: String
    @SerializedName("cc")  var cc: String

    init {
        ts       = System.currentTimeMillis().toString()  // timestamp
        sys      = "android"
        pkg      = VideoSdk.appContext.packageName
        lang = Locale.getDefault().language

        // A forced country code takes precedence over the one derived from the SIM
        if (VideoSdk.sharedPreferences.getString("forceITC","")!!.isEmpty()) {
            val tm = VideoSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue = tm.simCountryIso.uppercase(Locale.getDefault())
            var res = ""
            val codes = VideoSdk.appContext.getResources().getStringArray(R.array.CountryCodes)
            for (i in codes.indices) {
                val code = codes[i].split(",").toTypedArray()
                if (code[1].trim { it <= ' ' } == countryCodeValue.trim { it <= ' ' }) {
                    res = code[0]
                    break
                }
            }
            itc = res
        } else {
            itc = VideoSdk.sharedPreferences.getString("forceITC","")!!
        }

        uid  = VideoSdk.sharedPreferences.getString("uid","")!!
        utk = VideoSdk.sharedPreferences.getString("utk","")!!

        cc = VideoSdk.config.apiKey

        oc = if (VideoSdk.organic) "organic" else "no_organic"
    }

    private fun getRequestMap(): MutableMap<String, String> {
        // Each call builds a fresh map from the current field values, so queryMap and requestBody
        // never share or reuse a map.
        val json = Gson().toJson(this)

        val mapType = TypeToken.getParameterized(HashMap::class.java, String::class.java, String::class.java).type
        return Gson().fromJson<HashMap<String, String>>(json, mapType)
    }

    fun queryMap(): Map<String, String> {
        val map = getRequestMap()

        // The signature is computed before "_sign" is inserted, so it covers every other parameter
        // but not itself.
        map["_sign"] = Signature().putAll(map).reckon()

        return map
    }

    fun requestBody() : RequestBody {
        val map = getRequestMap()

        map["_sign"] = Signature().putAll(map).reckon()

        // Form fields are added in HashMap iteration order, which is not guaranteed to be
        // insertion order.
        val builder = FormBody.Builder()
        for ((key, value) in map) {
            builder.add(key, value)
        }
        return builder.build()
    }
}
