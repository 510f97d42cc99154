package com.rendania.driver

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Minimal JSON-over-HTTP client for the driver API, built on HttpURLConnection + org.json.
 * Every call runs on Dispatchers.IO.
 */
object ApiClient {
    const val BASE_URL = "https://driver-api.example"
    const val PHOTON_URL = "https://photon.komoot.io"

    /** The addresses in use: the system properties rendania.api.url and rendania.photon.url, or the defaults above. */
    private val baseUrl get() = System.getProperty("rendania.api.url") ?: BASE_URL
    private val photonUrl get() = System.getProperty("rendania.photon.url") ?: PHOTON_URL

    data class LocationResponse(val ok: Boolean, val rideActive: Boolean)

    /** Step 1 of device linking (POST /driver/link/request). Returns true on a 2xx response. */
    suspend fun requestLink(phone: String): Boolean = withContext(Dispatchers.IO) {
        val body = JSONObject().put("phone", phone)
        val (code, _) = post("/driver/link/request", body, token = null)
        code in 200..299
    }

    /** Step 2 of device linking: verifies [code] for [phone]. Returns the device token on a 2xx
     *  response with a non-empty token, null otherwise. */
    suspend fun verifyLink(phone: String, code: String): String? = withContext(Dispatchers.IO) {
        val body = JSONObject().put("phone", phone).put("code", code)
        val (httpCode, resp) = post("/driver/link/verify", body, token = null)
        // A 2xx reply with an unreadable body also yields null, the same as a failed call.
        if (httpCode !in 200..299 || resp == null) return@withContext null
        // optString yields "" for an absent token, and takeIf turns that into null, so callers
        // never receive an empty token.
        JSONObject(resp).optString("token").takeIf { it.isNotEmpty() }
    }

    /**
     * Reports a position to the backend. [rideMeters] is only sent when non-null.
     * Returns whether it was accepted (2xx) and whether the response flags an active ride.
     */
    suspend fun sendLocation(
        token: String,
        lat: Double,
        lng: Double,
        rideMeters: Double?,
    ): LocationResponse = withContext(Dispatchers.IO) {
        val body = JSONObject().put("lat", lat).put("lng", lng)
        // Leaving rideMeters out keeps the field absent instead of sending JSON null.
        if (rideMeters != null) body.put("rideMeters", rideMeters)
        val (code, resp) = post("/driver/location", body, token)
        val ok = code in 200..299
        // rideActive can be true only when the call succeeded and returned a body; a missing or
        // non-boolean field reads as false.
        val rideActive = ok && (resp != null) && JSONObject(resp).optBoolean("rideActive", false)
        LocationResponse(ok, rideActive)
    }

    /**
     * Returns the HTTP status (-1 on network error) and the "profile" object, which is null
     * unless the call succeeded.
     */
    suspend fun profile(token: String): Pair<Int, JSONObject?> = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/profile", JSONObject(), token)
        // The status code is returned even on failure, so callers can tell a network error (-1)
        // from an HTTP rejection.
        val obj = if (code !in 200..299 || resp == null) null else JSONObject(resp).optJSONObject("profile")
        code to obj
    }

    /** Returns the /driver/active response json, or null on a non-2xx status or network error. */
    suspend fun activeRide(token: String): JSONObject? = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/active", JSONObject(), token)
        // A 2xx body that is not valid JSON makes JSONObject throw here, outside post's catch.
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** Returns the /driver/offers response json, or null on a non-2xx status or network error. */
    suspend fun offers(token: String): JSONObject? = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/offers", JSONObject(), token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** Accepts an offered request. Returns the response json, or null. */
    suspend fun accept(token: String, requestId: String): JSONObject? = withContext(Dispatchers.IO) {
        val body = JSONObject().put("requestId", requestId)
        val (code, resp) = post("/driver/accept", body, token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /**
     * Sends [action] for the ride [deliveryId]. Returns the HTTP status (-1 on network error) and
     * the response json, which is null unless the call succeeded.
     */
    suspend fun rideAction(token: String, deliveryId: String, action: String): Pair<Int, JSONObject?> =
        withContext(Dispatchers.IO) {
            val body = JSONObject().put("deliveryId", deliveryId).put("action", action)
            val (code, resp) = post("/driver/ride/action", body, token)
            code to if (code !in 200..299 || resp == null) null else JSONObject(resp)
        }

    /**
     * Registers this driver's Firebase token for the device token (POST /driver/fcm).
     * Returns true on a 2xx response.
     */
    suspend fun registerFcm(deviceToken: String, fcmToken: String): Boolean = withContext(Dispatchers.IO) {
        val body = JSONObject().put("fcmToken", fcmToken)
        val (code, _) = post("/driver/fcm", body, deviceToken)
        code in 200..299
    }

    // ---- Courses and wallet ------

    /**
     * Starts a course (POST /driver/course/start). Sends [destination], plus lat/lng when both are
     * given and [mode] when not blank. Returns the response json or null on auth/network failure.
     */
    suspend fun startCourse(token: String, destination: String, lat: Double?, lng: Double?, mode: String?): JSONObject? =
        withContext(Dispatchers.IO) {
            val body = JSONObject().put("destination", destination)
            // Coordinates are sent only as a pair; a lone lat or lng is dropped.
            if (lat != null && lng != null) body.put("lat", lat).put("lng", lng)
            // Null, empty and whitespace-only modes are all omitted from the body.
            if (!mode.isNullOrBlank()) body.put("mode", mode)
            val (code, resp) = post("/driver/course/start", body, token)
            if (code !in 200..299 || resp == null) null else JSONObject(resp)
        }

    /** Ends the driver's current course (POST /driver/course/end). */
    suspend fun endCourse(token: String): JSONObject? = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/course/end", JSONObject(), token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** The driver's wallet (POST /driver/wallet), or null. */
    suspend fun wallet(token: String): JSONObject? = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/wallet", JSONObject(), token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** Recharge (POST /driver/recharge) of [amount] with the given [omNumber].
     *  Returns the response json, or null. */
    suspend fun recharge(token: String, amount: Int, omNumber: String): JSONObject? = withContext(Dispatchers.IO) {
        val body = JSONObject().put("amount", amount).put("omNumber", omNumber)
        val (code, resp) = post("/driver/recharge", body, token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** Sends a close request with [omNumber] (POST /driver/close). Returns the response json, or null. */
    suspend fun close(token: String, omNumber: String): JSONObject? = withContext(Dispatchers.IO) {
        val body = JSONObject().put("omNumber", omNumber)
        val (code, resp) = post("/driver/close", body, token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /** The driver's history (POST /driver/history), or null. */
    suspend fun history(token: String): JSONObject? = withContext(Dispatchers.IO) {
        val (code, resp) = post("/driver/history", JSONObject(), token)
        if (code !in 200..299 || resp == null) null else JSONObject(resp)
    }

    /**
     * Reads the app version manifest hosted at /app/version.json. Returns the parsed json or
     * null on network failure / non-2xx.
     */
    suspend fun latestVersion(): JSONObject? = withContext(Dispatchers.IO) {
        // This GET bypasses post: it sends no device token and needs no body.
        val conn = URL("$baseUrl/app/version.json").openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            val code = conn.responseCode
            val text = if (code in 200..299) {
                conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } else null
            text?.let { JSONObject(it) }
        } catch (_: Exception) {
            // Parse errors on the manifest land here too, so a malformed version.json looks the
            // same as being offline.
            null // no update info this round
        } finally {
            conn.disconnect()
        }
    }

    // ---- Destination search (Photon) ------------------

    /** One destination suggestion: a display [label] and its coordinates. */
    data class Place(val label: String, val lat: Double, val lng: Double)

    /**
     * Destination suggestions for [query] via Photon (up to 6, French labels), biased near
     * Ouagadougou so local hits rank first. geometry.coordinates is [lon, lat].
     * Returns an empty list on network failure / bad response.
     */
    suspend fun searchPlaces(query: String): List<Place> = withContext(Dispatchers.IO) {
        /**
         * Encoding keeps spaces, "&" and accents in the query from breaking the URL.
         */
        val q = URLEncoder.encode(query, "UTF-8")
        /**
         * The lat/lon parameters only bias ranking; results outside that area can still come back.
         */
        val url = URL("$photonUrl/api/?q=$q&lang=fr&limit=6&lat=12.3714&lon=-1.5197")
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 6000
            conn.readTimeout = 6000
            // Photon expects an identifying User-Agent.
            conn.setRequestProperty("User-Agent", "DriverApp/1.0 (driver-api.example)")
            val code = conn.responseCode
            if (code !in 200..299) return@withContext emptyList()
            val text = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val feats = JSONObject(text).optJSONArray("features") ?: return@withContext emptyList()
            val out = ArrayList<Place>()
            for (i in 0 until feats.length()) {
                val f = feats.optJSONObject(i) ?: continue
                // Features without geometry, coordinates or properties are skipped rather than
                // ending the whole search.
                val coords = f.optJSONObject("geometry")?.optJSONArray("coordinates") ?: continue // [lon,lat]
                val p = f.optJSONObject("properties") ?: continue
                // Compose a readable label from name + locality (street/district/city), de-duplicated.
                val name = p.optString("name")
                // Unnamed features are dropped, since the name always leads the label.
                if (name.isBlank()) continue
                // Example: name "Rond-point", street "", district "Gounghin", city "Ouagadougou"
                // gives "Rond-point, Gounghin, Ouagadougou". Parts equal to the name or repeated
                // are removed.
                val parts = listOf(p.optString("street"), p.optString("district"), p.optString("city"))
                    .filter { it.isNotBlank() && it != name }.distinct()
                val label = (listOf(name) + parts).joinToString(", ")
                // GeoJSON order is [longitude, latitude].
                out.add(Place(label, coords.optDouble(1, 0.0), coords.optDouble(0, 0.0)))
            }
            out
        } catch (_: Exception) {
            // Any failure, including bad JSON, yields an empty list, so callers cannot tell "no
            // results" from "search failed".
            emptyList()
        } finally {
            conn.disconnect()
        }
    }

    /** POSTs [body] as JSON to [path]; returns (httpCode, response text) (httpCode -1 on error). */
    private fun post(path: String, body: JSONObject, token: String?): Pair<Int, String?> {
        // trimEnd guards against a doubled slash if BASE_URL ever gains a trailing one; every path
        // here starts with "/".
        val url = URL(baseUrl.trimEnd('/') + path)
        val conn = url.openConnection() as HttpURLConnection
        return try {
            conn.requestMethod = "POST"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            // Link request and verify pass a null token, so they go out without the X-Device-Token
            // header.
            if (token != null) conn.setRequestProperty("X-Device-Token", token)
            // The body is always written as UTF-8 bytes, matching what the Content-Type header
            // announces.
            conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // Non-2xx bodies come from errorStream, which may be null; callers still get the
            // status code with a null text.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            code to text
        } catch (_: Exception) {
            -1 to null
        } finally {
            conn.disconnect()
        }
    }
}
