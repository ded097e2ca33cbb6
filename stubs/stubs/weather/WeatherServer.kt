/*
 * Stand-in for the weather service that request.RequestExecutor calls (RequestExecutor.baseUrl):
 * city search, IP and coordinate lookup, city entry, current weather, hourly and daily forecasts,
 * details and alerts, each answered in the service's envelope {code, msg, data}. It checks _sign
 * the way app.api.request.RequestSigner makes it (code 401 when wrong), takes its cities from
 * cities.tsv beside this file, and computes the weather from the coordinate and the current time.
 * Tests start it in-process with WeatherServer().start(0). Alone, from the project directory:
 * mvn -q compile exec:java -Dexec.mainClass=stubs.weather.WeatherServer -Dexec.args=PORT, and the app is
 * pointed at it with -Dweather.api=http://127.0.0.1:PORT/ (or RequestExecutor.baseUrl).
 */
package stubs.weather

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.tan

class WeatherServer(
    private val secret: String = "wfdt-weather-2f8c1a",
    table: File = File("stubs/stubs/weather/cities.tsv"),
) {
    private class City(
        val key: String, val name: String, val state: String, val country: String,
        val lat: Double, val lon: Double, val hazard: String, val names: Map<String, String>,
    )

    /** One moment's weather at one place, metric. */
    private class Sample(
        val temp: Double, val feel: Double, val humidity: Int, val pressure: Int, val clouds: Int,
        val wind: Double, val gust: Double, val deg: Double, val pop: Double, val rain: Double,
        val snow: Double, val id: Int, val uvi: Double, val visibility: Int, val aqi: Int,
    )

    private class Fail(val code: Int, msg: String) : Exception(msg)

    private val gson = Gson()
    private val cities: List<City> = table.readLines().filter { it.isNotBlank() }.let { lines ->
        val head = lines[0].split('\t')
        lines.drop(1).map { line ->
            val f = line.split('\t')
            City(f[0], f[1], f[2], f[3], f[4].toDouble(), f[5].toDouble(), f[6], (7 until head.size).associate { head[it] to f[it] })
        }
    }
    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 at [port] (0 picks a free one) and returns the base address. */
    fun start(port: Int): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange ->
            val params = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val envelope = try {
                if (!signed(params)) throw Fail(401, "invalid sign")
                val data = answer(exchange.requestURI.path.trim('/'), params, exchange.remoteAddress.address)
                mapOf("code" to 200, "msg" to "success", "data" to data)
            } catch (e: Exception) {
                mapOf("code" to ((e as? Fail)?.code ?: 500), "msg" to "${e.message}")
            }
            val body = gson.toJson(envelope).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun signed(params: Map<String, String>): Boolean {
        val text = params.filterKeys { it != "_sign" }.toSortedMap().entries
            .joinToString("") { "${it.key}=${it.value}&" } + "secret=" + secret
        val md5 = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        return params["_sign"] == md5
    }

    private fun answer(path: String, p: Map<String, String>, caller: InetAddress): Any = when (path) {
        "city/search" -> search(p)
        "city/ip" -> geo(cities[Math.floorMod(caller.address.contentHashCode(), cities.size)], p["lang"])
        "city/geo" -> geo(nearest(num(p["lat"]), num(p["lon"])), p["lang"])
        "city/entry" -> entry(p)
        "weather/current", "weather/hourly", "weather/daily", "weather/details", "weather/alerts" ->
            weather(path.substringAfter('/'), p)
        else -> throw Fail(404, "no such endpoint: /$path")
    }

    private fun search(p: Map<String, String>): Any {
        val query = p["city"].orEmpty().trim().lowercase()
        val size = (p["size"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val page = (p["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val found = cities.filter { city -> (city.names.values + city.name).any { query in it.lowercase() } }
        return mapOf("records" to found.drop((page - 1) * size).take(size).map {
            mapOf("name" to it.name, "state" to it.state, "countryShort" to it.country, "coordinate" to coordinateOf(it)) + it.names
        })
    }

    private fun geo(city: City, lang: String?) = mapOf(
        "city" to city.name, "country" to city.country, "lat" to "${city.lat}", "lon" to "${city.lon}",
        "localCityName" to city.names[lang], "state" to city.state,
    )

    private fun entry(p: Map<String, String>): Any {
        val name = p["city"].orEmpty()
        val city = cities.find { c ->
            c.country.equals(p["countryCode"], true) && (c.names.values + c.name).any { it.equals(name, true) }
        } ?: nearest(num(p["lat"]), num(p["lon"]))
        return mapOf(
            "cityKey" to city.key, "coordinate" to coordinateOf(city),
            "lang" to (mapOf("CN" to "zh", "FR" to "fr", "ES" to "es", "DE" to "de")[city.country] ?: "en"),
            "units" to if (city.country == "US") "Imperial" else "Metric",
        )
    }

    private fun weather(kind: String, p: Map<String, String>): Any {
        val (lat, lon) = try {
            gson.fromJson(p["coordinate"], JsonObject::class.java).let { num(it["lat"].asString) to num(it["lon"].asString) }
        } catch (e: Exception) {
            throw Fail(400, "invalid coordinate: ${p["coordinate"]}")
        }
        if (abs(lat) > 90 || abs(lon) > 180) throw Fail(400, "invalid coordinate: ${p["coordinate"]}")
        val city = cities.find { it.key == p["cityKey"] } ?: nearest(lat, lon)
        val imperial = p["units"] == "Imperial"
        fun deg(c: Double) = fmt(if (imperial) c * 9 / 5 + 32 else c)
        fun at(t: Long) = sample(lat, lon, city.hazard, t)
        val now = System.currentTimeMillis() / 1000
        val tz = (lon / 15).roundToLong() * 3600
        val zone = "UTC%+03d:00".format(tz / 3600)
        val shift = (lon * 240).toLong()
        val midnight = Math.floorDiv(now + shift, 86400L) * 86400 - shift
        fun day(k: Int) = (0 until 24).map { at(midnight + k * 86400L + it * 3600 + 1800) }
        return when (kind) {
            "current" -> at(now).let { s ->
                val today = day(0) + s
                val (rise, set) = sun(lat, lon, now)
                mapOf(
                    "city" to city.name, "dataTime" to "$now", "currentTimezoneOffset" to tz,
                    "data" to mapOf(
                        "feelLikeTemp" to deg(s.feel), "groundPressure" to "${s.pressure - 2}", "humidity" to "${s.humidity}",
                        "pressure" to "${s.pressure}", "seaPressure" to "${s.pressure}", "temp" to deg(s.temp),
                        "tempMax" to deg(today.maxOf { it.temp }), "tempMin" to deg(today.minOf { it.temp }),
                    ),
                    "weather" to condition(s), "wind" to wind(s), "rain" to (if (s.rain > 0) mapOf("1h" to fmt(s.rain)) else null),
                    "uvi" to fmt(s.uvi), "visibility" to s.visibility, "sunRise" to "$rise", "sunSet" to "$set",
                )
            }
            "hourly" -> (0 until 48).map { i ->
                val t = if (i == 0) now else now - now % 3600 + i * 3600L
                val s = at(t)
                mapOf(
                    "clouds" to s.clouds, "dataTime" to "$t", "timezoneOffset" to tz, "timezone" to zone,
                    "dewPoint" to deg(dew(s)), "feelTemp" to deg(s.feel), "humidity" to "${s.humidity}",
                    "pressure" to "${s.pressure}", "rain" to round1(s.rain), "rainPop" to "${s.pop}", "temp" to deg(s.temp),
                    "snow" to round1(s.snow), "uvi" to fmt(s.uvi), "visibility" to s.visibility,
                    "weather" to condition(s), "wind" to wind(s),
                )
            }
            "daily" -> (0 until 8).map { k ->
                val hours = day(k)
                val noon = midnight + k * 86400L + 43200
                val (rise, set) = sun(lat, lon, noon)
                val wet = hours.maxBy { it.pop }
                val mid = hours[13]
                val moon = ((noon / 86400.0 - 10962.76) / 29.530588).mod(1.0)
                val moonRise = rise + (moon * 86400).toLong()
                mapOf(
                    "clouds" to mid.clouds, "dataTime" to "${if (k == 0) now else noon}", "timezoneOffset" to tz,
                    "timezone" to zone, "dewPoint" to deg(dew(mid)), "feelTempDay" to deg(mid.feel),
                    "feelTempEven" to deg(hours[18].feel), "feelTempMorn" to deg(hours[8].feel),
                    "feelTempNight" to deg(hours[23].feel), "humidity" to "${mid.humidity}",
                    "moonPhase" to "%.2f".format(Locale.US, moon), "moonRise" to "$moonRise", "moonSet" to "${moonRise + 44700}",
                    "pressure" to "${mid.pressure}", "rain" to round1(hours.sumOf { it.rain }), "rainPop" to "${wet.pop}",
                    "snow" to round1(hours.sumOf { it.snow }), "sunRise" to "$rise", "sunSet" to "$set",
                    "tempDay" to deg(mid.temp), "tempEven" to deg(hours[18].temp), "tempMax" to deg(hours.maxOf { it.temp }),
                    "tempMin" to deg(hours.minOf { it.temp }), "tempMorn" to deg(hours[8].temp), "tempNight" to deg(hours[23].temp),
                    "uvi" to fmt(hours.maxOf { it.uvi }), "weather" to condition(if (wet.pop > 0.5) wet else mid), "wind" to wind(mid),
                )
            }
            "details" -> at(now).let { s ->
                mapOf(
                    "aqLevel" to ((s.aqi - 1) / 50 + 1).coerceIn(1, 5), "aqi" to "${s.aqi}", "dewPoint" to deg(dew(s)),
                    "feelTemp" to deg(s.feel), "humidity" to "${s.humidity}", "pressure" to "${s.pressure}",
                    "rainPop" to "${s.pop}", "ultraviolet" to fmt(s.uvi), "visibility" to "${s.visibility}",
                    "dataTime" to "$now", "currentTimezoneOffset" to tz,
                )
            }
            else -> {
                // Cities with a hazard in the table are under a standing alert whose text tells the
                // next 24 hours; the others have none.
                val next = (0 until 24).map { at(now + it * 3600L) }
                val unit = if (imperial) "°F" else "°C"
                when (city.hazard) {
                    "wind" -> "Wind Advisory" to "Winds up to ${fmt(next.maxOf { it.wind })} m/s with gusts to " +
                            "${fmt(next.maxOf { it.gust })} m/s in the next 24 hours."
                    "heat" -> "Excessive Heat Warning" to "Temperatures up to ${deg(next.maxOf { it.temp })} $unit, " +
                            "feeling like ${deg(next.maxOf { it.feel })} $unit, in the next 24 hours."
                    "cold" -> "Extreme Cold Warning" to "Temperatures down to ${deg(next.minOf { it.temp })} $unit, " +
                            "feeling like ${deg(next.minOf { it.feel })} $unit, in the next 24 hours."
                    "rain" -> "Flood Watch" to "Up to ${fmt(next.sumOf { it.rain })} mm of rain, chance of rain up to " +
                            "${(next.maxOf { it.pop } * 100).roundToInt()}%, in the next 24 hours."
                    else -> null
                }.let { listOfNotNull(it) }.map { (event, text) ->
                    mapOf(
                        "event" to event, "describe" to text,
                        "originName" to Locale("", city.country).getDisplayCountry(Locale.ENGLISH) + " Meteorological Service",
                    )
                }
            }
        }
    }

    /** The weather at a coordinate and moment: climate by latitude and season, a day's swing, and smooth noise. */
    private fun sample(lat: Double, lon: Double, hazard: String, t: Long): Sample {
        fun n(channel: Int): Double {
            val x = t / 21600.0
            val i = floor(x).toLong()
            val f = x - i
            val a = hash(lat, lon, channel, i)
            return a + (hash(lat, lon, channel, i + 1) - a) * f * f * (3 - 2 * f)
        }
        val solar = Math.floorMod(t + (lon * 240).toLong(), 86400L) / 3600.0
        val decl = declination(t)
        val temp = 28 - 0.0065 * lat * lat + 0.22 * lat * cos(2 * PI * (dayOfYear(t) - 200) / 365) +
                4.5 * cos(2 * PI * (solar - 15) / 24) + 8 * (n(0) - 0.5) +
                when (hazard) { "heat" -> 8.0; "cold" -> -12.0; else -> 0.0 }
        val humidity = min(100, (30 + 65 * n(1)).roundToInt() + if (hazard == "rain") 10 else 0)
        val clouds = (100 * n(2)).roundToInt()
        val wind = 0.5 + 10 * n(3).pow(2) + if (hazard == "wind") 11 else 0
        val pop = Math.round(min(1.0, clouds / 100.0 * humidity / 100.0 * 1.2 + if (hazard == "rain") 0.45 else 0.0) * 100) / 100.0
        val precip = if (pop > 0.5) 0.1 + (pop - 0.5) * 12 * n(7) else 0.0
        val id = when {
            pop > 0.5 && temp <= 0.5 -> if (precip > 3) 602 else if (precip > 1) 601 else 600
            pop > 0.5 && temp < 2.5 -> if (precip > 1) 615 else 611
            pop > 0.85 && temp > 18 -> if (precip > 4) 202 else if (precip > 2) 201 else 200
            pop > 0.5 -> if (precip > 5) 503 else if (precip > 3) 502 else if (precip > 1.5) 501 else if (precip > 0.8) 521 else 500
            pop > 0.4 -> if (temp <= 0.5) 600 else if (humidity > 80) 301 else 300
            humidity > 90 && wind < 2 -> 741
            humidity > 85 && wind < 3 -> 701
            humidity < 35 && wind > 9 -> 761
            clouds < 11 -> 800
            clouds < 25 -> 801
            clouds < 50 -> 802
            clouds < 85 -> 803
            else -> 804
        }
        val snow = if (id / 100 == 6) precip else 0.0
        val sunHeight = sin(rad(lat)) * sin(rad(decl)) + cos(rad(lat)) * cos(rad(decl)) * cos(rad(15 * (solar - 12)))
        val visibility = when (id / 100) {
            7 -> if (id == 741) 600 else 2500
            2, 5 -> (10000 * (1 - 0.6 * pop)).toInt()
            6 -> (8000 * (1 - 0.7 * pop)).toInt()
            3 -> 7000
            else -> 10000
        }
        val feel = temp + (if (temp > 24) (humidity - 40) * 0.08 else 0.0) - (if (temp < 12) 0.6 * wind else 0.0)
        return Sample(
            temp, feel, humidity, (1013 + 30 * (n(6) - 0.5) - if (hazard == "wind") 12 else 0).roundToInt(), clouds,
            wind, wind * (1.3 + 0.6 * n(4)), 360 * n(5), pop, precip - snow, snow, id,
            max(0.0, sunHeight) * 12 * (1 - 0.6 * clouds / 100), visibility, (20 + 150 * n(8) * (1 - min(wind, 10.0) / 20)).roundToInt(),
        )
    }

    /** Sunrise and sunset (epoch seconds) of the solar day that holds [t] at this coordinate. */
    private fun sun(lat: Double, lon: Double, t: Long): Pair<Long, Long> {
        val shift = (lon * 240).toLong()
        val noon = Math.floorDiv(t + shift, 86400L) * 86400 + 43200 - shift
        val cosHour = (-tan(rad(lat)) * tan(rad(declination(noon)))).coerceIn(cos(rad(179.0)), cos(rad(1.0)))
        val half = (Math.toDegrees(acos(cosHour)) * 240).toLong()
        return noon - half to noon + half
    }

    private fun hash(lat: Double, lon: Double, channel: Int, step: Long): Double {
        var h = 0x2545F4914F6CDD1DL
        for (k in longArrayOf((lat * 100).roundToLong(), (lon * 100).roundToLong(), channel.toLong(), step)) {
            h = (h xor k) * -0x40a7b892e31b1a47L
            h = h xor (h ushr 31)
        }
        h = (h xor (h ushr 27)) * -0x6b2fb644ecceee15L
        return ((h xor (h ushr 31)) ushr 11) / 9007199254740992.0
    }

    private fun nearest(lat: Double, lon: Double) =
        cities.minBy { (it.lat - lat).pow(2) + ((it.lon - lon) * cos(rad(lat))).pow(2) }

    private fun coordinateOf(city: City) = gson.toJson(mapOf("lat" to "${city.lat}", "lon" to "${city.lon}"))

    private fun condition(s: Sample) = mapOf("id" to s.id, "describe" to describe[s.id])

    private fun wind(s: Sample) = mapOf(
        "degree" to Math.round(s.deg).toDouble(), "direction" to compass[((s.deg / 22.5) + 0.5).toInt() % 16],
        "gustLevel" to beaufort(s.gust), "gustSpeed" to round1(s.gust), "level" to beaufort(s.wind), "speed" to round1(s.wind),
    )

    private fun beaufort(speed: Double) =
        doubleArrayOf(0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7).count { speed >= it }

    private fun dew(s: Sample): Double {
        val g = 17.27 * s.temp / (237.7 + s.temp) + ln(s.humidity / 100.0)
        return 237.7 * g / (17.27 - g)
    }

    private fun dayOfYear(t: Long) = Instant.ofEpochSecond(t).atOffset(ZoneOffset.UTC).dayOfYear

    private fun declination(t: Long) = 23.44 * sin(2 * PI * (284 + dayOfYear(t)) / 365)

    private fun rad(degrees: Double) = Math.toRadians(degrees)

    private fun num(s: String?) = s?.toDoubleOrNull() ?: throw Fail(400, "invalid number: $s")

    private fun fmt(x: Double) = "%.1f".format(Locale.US, x)

    private fun round1(x: Double) = Math.round(x * 10) / 10.0

    private val compass = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW".split(' ')

    private val describe = mapOf(
        200 to "thunderstorm with light rain", 201 to "thunderstorm with rain", 202 to "thunderstorm with heavy rain",
        300 to "light intensity drizzle", 301 to "drizzle", 500 to "light rain", 501 to "moderate rain",
        502 to "heavy intensity rain", 503 to "very heavy rain", 521 to "shower rain", 600 to "light snow", 601 to "snow",
        602 to "heavy snow", 611 to "sleet", 615 to "light rain and snow", 701 to "mist", 741 to "fog", 761 to "dust",
        800 to "clear sky", 801 to "few clouds", 802 to "scattered clouds", 803 to "broken clouds", 804 to "overcast clouds",
    )

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            println("Weather stand-in listening at " + WeatherServer().start(args.firstOrNull()?.toInt() ?: 8080))
        }
    }
}
