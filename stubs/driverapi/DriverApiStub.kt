/*
 * Stand-in for the driver API server (https://driver-api.example) and for Photon's place search
 * (https://photon.komoot.io), which can't be reached here. A small in-memory server on 127.0.0.1
 * that answers the same paths and JSON fields as the real ones, computing its answers from what it
 * receives and from a data file (stubs/driverapi/sample.json). Link codes, normally sent by
 * WhatsApp, are printed to stdout as "[WhatsApp] <phone> : <code>" and readable with codeFor().
 */
package rendania.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class DriverApiStub private constructor(data: JSONObject, port: Int) {

    private class Driver(val key: String, val p: JSONObject) {
        var balance = p.optInt("balance")
        var courses = p.optInt("courses")
        val txs = list(p.optJSONArray("transactions"))
        val history = list(p.optJSONArray("history"))
        var ride: Ride? = null
        var course: Course? = null
    }

    /** An accepted offer; [step] indexes STEPS (the next action expected). */
    private class Ride(val offer: JSONObject, var step: Int = 0)

    /** A direct (taxi) course; [meters] is the last rideMeters the app reported. */
    private class Course(val dest: String, val lat: Double?, val lng: Double?, val prixKm: Int, val prixMin: Int, var meters: Double = 0.0)

    private val drivers = HashMap<String, Driver>() // by phone key
    private val offers = LinkedHashMap<String, JSONObject>() // by requestId
    private val taken = HashSet<String>()
    private val codes = HashMap<String, String>() // phone key -> pending link code
    private val tokens = HashMap<String, String>() // device token -> phone key
    private val fcm = HashMap<String, String>() // device token -> FCM token
    private val places = data.optJSONArray("places") ?: JSONArray()
    private val version = data.optJSONObject("version") ?: JSONObject()
    private val minBalance = data.optInt("minCourseBalance", 1000)
    private val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "driver-api-stub").apply { isDaemon = true } }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Base address, e.g. "http://127.0.0.1:PORT". */
    val url: String

    init {
        list(data.optJSONArray("drivers")).forEach { key(it.optString("phone")).let { k -> drivers[k] = Driver(k, it) } }
        list(data.optJSONArray("offers")).forEach { offers[it.optString("requestId")] = it }
        server.createContext("/") { handle(it) }
        server.executor = pool
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
    }

    /** Points ApiClient (rendania.api.url / rendania.photon.url) at this server. */
    fun use(): DriverApiStub {
        System.setProperty("rendania.api.url", url)
        System.setProperty("rendania.photon.url", url)
        return this
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    /** The unused link code sent to [phone], or null. */
    fun codeFor(phone: String): String? = synchronized(this) { codes[key(phone)] }

    /** The FCM token registered for [deviceToken], or null. */
    fun fcmTokenOf(deviceToken: String): String? = synchronized(this) { fcm[deviceToken] }

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val path = ex.requestURI.path
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            when {
                path == "/app/version.json" -> 200 to version
                path == "/api" || path == "/api/" -> 200 to photon(query(ex.requestURI.rawQuery))
                path.startsWith("/driver/") -> synchronized(this) {
                    driver(path, if (text.isBlank()) JSONObject() else JSONObject(text), ex.requestHeaders.getFirst("X-Device-Token"))
                }
                else -> 404 to msg("Introuvable")
            }
        } catch (e: Exception) {
            400 to msg("Requête invalide : ${e.message}")
        }
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun driver(path: String, b: JSONObject, token: String?): Pair<Int, JSONObject> {
        if (path == "/driver/link/request") {
            val k = key(b.optString("phone"))
            if (k in drivers) {
                val c = "%06d".format(Locale.ROOT, Random.nextInt(1_000_000))
                codes[k] = c
                println("[WhatsApp] ${b.optString("phone")} : $c")
            }
            return 200 to ok()
        }
        if (path == "/driver/link/verify") {
            val k = key(b.optString("phone"))
            val c = b.optString("code").trim()
            if (c.isEmpty() || codes[k] != c) return 400 to msg("Code invalide ou expiré")
            codes.remove(k)
            val t = UUID.randomUUID().toString().replace("-", "")
            tokens[t] = k
            return 200 to obj("token" to t)
        }
        val d = token?.let { tokens[it] }?.let { drivers[it] }
            ?: return 401 to msg("Appareil non relié — reliez à nouveau cet appareil")
        return 200 to when (path) {
            "/driver/profile" -> obj("profile" to profile(d))
            "/driver/location" -> {
                d.course?.let { c -> b.num("rideMeters")?.let { c.meters = it } }
                ok().put("rideActive", d.ride != null || d.course != null)
            }
            "/driver/active" -> active(d)
            "/driver/offers" -> obj("offers" to JSONArray().apply {
                if (d.ride == null && d.course == null) offers.values.filter { it.optString("requestId") !in taken }.forEach {
                    put(pick(it, "requestId", "title", "pickup", "dest", "pickupLat", "pickupLng"))
                }
            })
            "/driver/accept" -> {
                val id = b.optString("requestId")
                val o = offers[id]
                when {
                    d.ride != null || d.course != null -> no("Terminez d'abord votre course en cours")
                    o == null -> no("Offre introuvable")
                    id in taken -> no("Course déjà prise par un autre livreur")
                    else -> { taken += id; d.ride = Ride(o); ok().put("message", "Course acceptée — rendez-vous au point de retrait") }
                }
            }
            "/driver/ride/action" -> rideAction(d, b.optString("deliveryId"), b.optString("action"))
            "/driver/fcm" -> { fcm[token!!] = b.optString("fcmToken"); ok() }
            "/driver/course/start" -> {
                val t = d.p.optJSONObject("taxi")
                when {
                    t == null || !t.optBoolean("isChauffeur") -> no("Le compteur taxi est réservé aux chauffeurs")
                    d.ride != null || d.course != null -> no("Une course est déjà en cours")
                    d.balance < minBalance -> no("Solde insuffisant : rechargez votre portefeuille (minimum ${minBalance} FCFA)").put("needRecharge", true)
                    else -> {
                        val m = list(t.optJSONArray("modes")).firstOrNull { it.optString("key") == b.optString("mode") } ?: t
                        val c = Course(b.optString("destination"), b.num("lat"), b.num("lng"), m.optInt("prixKm"), m.optInt("prixMin"))
                        d.course = c
                        obj("ok" to true, "prixKm" to c.prixKm, "prixMin" to c.prixMin)
                    }
                }
            }
            "/driver/course/end" -> {
                val c = d.course ?: return 200 to no("Aucune course en cours")
                val km = c.meters / 1000.0
                val price = maxOf(c.prixMin, (c.prixKm * km).roundToInt())
                d.course = null
                val comm = finish(d, obj("title" to "Course taxi", "pickup" to "", "dest" to c.dest), price, km, "Commission course taxi")
                obj("ok" to true, "price" to price, "km" to km, "commission" to comm)
            }
            "/driver/wallet" -> obj("balance" to d.balance, "currency" to "FCFA", "transactions" to arr(d.txs))
            "/driver/recharge" -> {
                val amount = b.optInt("amount")
                val om = b.optString("omNumber").trim()
                when {
                    amount < 500 -> no("Montant minimum : 500 FCFA")
                    !om.matches(Regex("\\d{8}")) -> no("Numéro Orange Money invalide (8 chiffres)")
                    // Nothing is credited here: the wallet is credited once the payment arrives.
                    else -> obj("ok" to true, "amount" to amount, "omNumber" to om, "ussd" to "*144*4*6*$amount#")
                }
            }
            "/driver/close" -> {
                val om = b.optString("omNumber").trim()
                when {
                    d.balance == 0 -> {
                        drivers.remove(d.key); codes.remove(d.key); tokens.values.removeAll { it == d.key }
                        obj("status" to "deleted", "message" to "Votre compte a été supprimé.")
                    }
                    om.isEmpty() -> obj("status" to "need_om", "message" to "Indiquez votre numéro Orange Money pour recevoir vos ${d.balance} FCFA.")
                    else -> obj("status" to "closure_requested", "message" to "Demande de fermeture enregistrée : ${d.balance} FCFA seront versés au $om.")
                }
            }
            "/driver/history" -> obj("rides" to arr(d.history))
            else -> return 404 to msg("Introuvable")
        }
    }

    private fun rideAction(d: Driver, id: String, action: String): JSONObject {
        val r = d.ride
        if (r == null || id != deliveryId(r.offer)) return no("Aucune livraison en cours avec cet identifiant").put("active", active(d))
        if (action != STEPS[r.step]) return no("Action impossible maintenant — étape attendue : ${LABELS[r.step]}").put("active", active(d))
        val message = if (r.step < STEPS.size - 1) {
            r.step++
            DONE[r.step - 1]
        } else {
            d.ride = null
            val o = r.offer
            val comm = finish(d, o, o.optInt("price"), o.optDouble("km", 0.0), "Commission livraison — ${o.optString("title")}")
            "Livraison terminée — commission de $comm FCFA prélevée"
        }
        return ok().put("message", message).put("active", active(d))
    }

    /** Ends a ride: history entry and 10% commission debited. Returns the commission. */
    private fun finish(d: Driver, ride: JSONObject, price: Int, km: Double, label: String): Int {
        val now = System.currentTimeMillis()
        val comm = (price / 10.0).roundToInt()
        d.history.add(0, pick(ride, "title", "pickup", "dest").put("price", price).put("km", km).put("at", now))
        d.txs.add(0, obj("label" to label, "amount" to -comm, "at" to now))
        d.balance -= comm
        d.courses++
        return comm
    }

    private fun active(d: Driver): JSONObject {
        d.ride?.let { r ->
            return pick(r.offer, "title", "pickup", "dest", "clientPhone", "pickupLat", "pickupLng", "destLat", "destLng")
                .put("active", true).put("isDirect", false).put("deliveryId", deliveryId(r.offer))
                .put("nextAction", STEPS[r.step]).put("nextActionLabel", LABELS[r.step])
        }
        d.course?.let { c ->
            return obj("active" to true, "isDirect" to true, "title" to "Course taxi", "dest" to c.dest, "destLat" to c.lat, "destLng" to c.lng)
        }
        return obj("active" to false)
    }

    private fun profile(d: Driver) = pick(d.p, "name", "rating", "ratingCount", "active", "metiers", "zones", "taxi")
        .put("currency", "FCFA").put("balance", d.balance).put("courses", d.courses)

    /** Photon: places whose name, district or city contains q (case and accent insensitive). */
    private fun photon(q: Map<String, String>): JSONObject {
        val needle = fold(q["q"].orEmpty().trim())
        val limit = q["limit"]?.toIntOrNull() ?: 15
        val feats = JSONArray()
        for (p in list(places)) {
            if (needle.isEmpty() || feats.length() >= limit) break
            // Matching here is a plain substring test on the folded name, district or city, taken
            // in file order until the limit. Photon itself ranks results from a full-text search
            // over more fields and tolerates typos.
            if (listOf("name", "district", "city").none { fold(p.optString(it)).contains(needle) }) continue
            val coords = JSONArray().put(p.getDouble("lng")).put(p.getDouble("lat"))
            // Each feature carries only coordinates and four properties. Photon's GeoJSON also
            // gives type fields (FeatureCollection, Feature, Point) and further properties such as
            // country and OSM ids.
            feats.put(obj("geometry" to obj("coordinates" to coords), "properties" to pick(p, "name", "street", "district", "city")))
        }
        return obj("features" to feats)
    }

    companion object {
        private val STEPS = listOf("arrived", "picked", "delivered")
        private val LABELS = listOf("Je suis arrivé", "Colis récupéré", "Colis livré")
        private val DONE = listOf("Arrivée signalée au client", "Colis récupéré — en route vers la destination")

        /** Starts a stub on 127.0.0.1:[port] (0 = any free port) with the data of [dataFile]. */
        fun start(dataFile: File = File("stubs/driverapi/sample.json"), port: Int = 0): DriverApiStub =
            DriverApiStub(JSONObject(dataFile.readText()), port)

        /** Phones match on their last 8 digits, so "+226 70 11 22 33" and "70112233" are the same driver. */
        private fun key(phone: String) = phone.filter(Char::isDigit).takeLast(8)

        private fun deliveryId(offer: JSONObject) = "dlv-" + offer.optString("requestId")

        private fun fold(s: String) =
            Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase(Locale.ROOT)

        private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
        }

        private fun list(a: JSONArray?): MutableList<JSONObject> =
            (0 until (a?.length() ?: 0)).mapNotNullTo(ArrayList()) { a!!.optJSONObject(it) }

        private fun arr(l: List<JSONObject>) = JSONArray().apply { l.forEach { put(it) } }

        /** A JSONObject of the pairs; null values are left out. */
        private fun obj(vararg kv: Pair<String, Any?>) = JSONObject().apply { kv.forEach { (k, v) -> if (v != null) put(k, v) } }

        /** A new JSONObject with the [keys] of [src] that are present. */
        private fun pick(src: JSONObject, vararg keys: String) = JSONObject().apply { keys.forEach { k -> src.opt(k)?.let { put(k, it) } } }

        private fun JSONObject.num(k: String) = (opt(k) as? Number)?.toDouble()
        private fun ok() = JSONObject().put("ok", true)
        private fun no(message: String) = JSONObject().put("ok", false).put("message", message)
        private fun msg(message: String) = JSONObject().put("message", message)
    }
}
