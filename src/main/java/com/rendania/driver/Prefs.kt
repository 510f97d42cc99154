/*
 * Stores the driver app's local state in one private SharedPreferences file. This covers the
 * session phone and token, tracking and prompt flags, a cached active ride and a queued ride
 * action as JSON strings, a bounded list of refused offer ids, the overlay position, two
 * direct-course prices, the pending offer and the home-screen mode. Every getter opens the file
 * through sp and returns a default when the key is absent. Every setter writes with apply, which
 * updates the in-memory values at once and saves them asynchronously. Setters that take null
 * remove the key instead of storing it.
 */
package com.rendania.driver

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    /**
     * Name of the preferences file; changing it leaves every value saved under the old name
     * unread.
     */
    private const val FILE = "rendania_driver"
    private const val KEY_TOKEN = "device_token"
    private const val KEY_PHONE = "phone"
    private const val KEY_TRACKING = "tracking_on"
    private const val KEY_RELIABILITY_PROMPTED = "reliability_prompted"
    private const val KEY_CACHED_RIDE = "cached_active_ride"
    private const val KEY_PENDING_ACTION = "pending_ride_action"
    /**
     * Refused ids are kept as one '|'-joined string rather than a string set, so their insertion
     * order is preserved and the oldest can be trimmed first.
     */
    private const val KEY_REFUSED_OFFERS = "refused_offers"
    private const val KEY_LAST_ALERTED_OFFER = "last_alerted_offer"
    private const val KEY_OVERLAY_ENABLED = "overlay_enabled"
    private const val KEY_OVERLAY_X = "overlay_x"
    private const val KEY_OVERLAY_Y = "overlay_y"
    private const val KEY_FSI_PROMPTED = "fsi_prompted"
    private const val KEY_DIRECT_KM = "direct_prix_km"
    private const val KEY_DIRECT_MIN = "direct_prix_min"
    // Derniere offre en attente (persistante).
    private const val KEY_PENDING_ID = "pending_offer_id"
    private const val KEY_PENDING_TITLE = "pending_offer_title"
    private const val KEY_PENDING_PICKUP = "pending_offer_pickup"
    private const val KEY_PENDING_DEST = "pending_offer_dest"
    private const val KEY_HOME_MODE = "home_mode"

    // Bornes anti-derive : ne retenir que les N dernieres ids refusees.
    private const val REFUSED_MAX = 30

    private fun sp(ctx: Context): SharedPreferences = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * Returns null when no session has been saved or after clear.
     */
    fun token(ctx: Context) = sp(ctx).getString(KEY_TOKEN, null)
    fun phone(ctx: Context) = sp(ctx).getString(KEY_PHONE, null)
    fun isTracking(ctx: Context) = sp(ctx).getBoolean(KEY_TRACKING, false)

    fun reliabilityPrompted(ctx: Context) = sp(ctx).getBoolean(KEY_RELIABILITY_PROMPTED, false)
    fun setReliabilityPrompted(ctx: Context, done: Boolean) =
        sp(ctx).edit().putBoolean(KEY_RELIABILITY_PROMPTED, done).apply()

    // Derniere course active connue (JSON).
    fun cachedActiveRide(ctx: Context): String? = sp(ctx).getString(KEY_CACHED_RIDE, null)

    // json=null pour vider.
    fun setCachedActiveRide(ctx: Context, json: String?) {
        val e = sp(ctx).edit()
        if (json == null) e.remove(KEY_CACHED_RIDE) else e.putString(KEY_CACHED_RIDE, json)
        e.apply()
    }

    // Action de cycle de vie en attente de synchro reseau (JSON), json=null pour vider.
    fun pendingRideAction(ctx: Context): String? = sp(ctx).getString(KEY_PENDING_ACTION, null)
    fun setPendingRideAction(ctx: Context, json: String?) {
        val e = sp(ctx).edit()
        if (json == null) e.remove(KEY_PENDING_ACTION) else e.putString(KEY_PENDING_ACTION, json)
        e.apply()
    }

    fun refusedOffers(ctx: Context): Set<String> {
        // A missing key yields an empty set, and empty segments left by splitting are dropped.
        val raw = sp(ctx).getString(KEY_REFUSED_OFFERS, null) ?: return emptySet()
        return raw.split('|').filter { it.isNotBlank() }.toSet()
    }
    fun addRefusedOffer(ctx: Context, id: String) {
        if (id.isBlank()) return
        // Removes any earlier copy of id so it moves to the newest position instead of appearing
        // twice.
        val kept = (sp(ctx).getString(KEY_REFUSED_OFFERS, null) ?: "").split('|')
            .filter { it.isNotBlank() && it != id }  // dedup avant ajout
        // Keeps at most REFUSED_MAX - 1 older ids plus the new one, so the list never exceeds
        // REFUSED_MAX. Example: stored "a|b|c" with id "b" gives kept [a, c] and the saved value
        // "a|c|b". With 30 stored ids and a new id, the oldest is dropped and 30 remain.
        val trimmed = kept.takeLast(REFUSED_MAX - 1) + id   // ne garde que les N dernieres
        sp(ctx).edit().putString(KEY_REFUSED_OFFERS, trimmed.joinToString("|")).apply()
    }
    fun lastAlertedOffer(ctx: Context): String? = sp(ctx).getString(KEY_LAST_ALERTED_OFFER, null)
    fun setLastAlertedOffer(ctx: Context, id: String?) {
        // The inner apply is Kotlin's scope function that edits the Editor, while the trailing
        // apply() is the Editor call that saves the change.
        sp(ctx).edit().apply {
            if (id == null) remove(KEY_LAST_ALERTED_OFFER) else putString(KEY_LAST_ALERTED_OFFER, id)
        }.apply()
    }

    fun overlayEnabled(ctx: Context) = sp(ctx).getBoolean(KEY_OVERLAY_ENABLED, false)
    fun setOverlayEnabled(ctx: Context, on: Boolean) =
        sp(ctx).edit().putBoolean(KEY_OVERLAY_ENABLED, on).apply()

    /**
     * Defaults to x 0 and y 300 until a position is saved.
     */
    fun overlayPos(ctx: Context) = sp(ctx).getInt(KEY_OVERLAY_X, 0) to sp(ctx).getInt(KEY_OVERLAY_Y, 300)
    fun setOverlayPos(ctx: Context, x: Int, y: Int) {
        sp(ctx).edit().putInt(KEY_OVERLAY_X, x).putInt(KEY_OVERLAY_Y, y).apply()
    }

    fun fullScreenPrompted(ctx: Context) = sp(ctx).getBoolean(KEY_FSI_PROMPTED, false)
    fun setFullScreenPrompted(ctx: Context, done: Boolean) =
        sp(ctx).edit().putBoolean(KEY_FSI_PROMPTED, done).apply()

    /**
     * Both prices read 0 when never set or after clearDirectCourse, so a stored 0 cannot be told
     * apart from no value.
     */
    fun directCourse(ctx: Context) = sp(ctx).getInt(KEY_DIRECT_KM, 0) to sp(ctx).getInt(KEY_DIRECT_MIN, 0)
    fun setDirectCourse(ctx: Context, prixKm: Int, prixMin: Int) {
        sp(ctx).edit().putInt(KEY_DIRECT_KM, prixKm).putInt(KEY_DIRECT_MIN, prixMin).apply()
    }
    fun clearDirectCourse(ctx: Context) {
        sp(ctx).edit().remove(KEY_DIRECT_KM).remove(KEY_DIRECT_MIN).apply()
    }

    // ── Offre en attente (affichage local, sans reseau) ──────────────────────
    // Renvoie null si aucune offre n'est en attente.
    fun pendingOffer(ctx: Context): Array<String>? {
        val id = sp(ctx).getString(KEY_PENDING_ID, null)
        // A blank or missing id means there is no pending offer, and the other three fields are
        // then ignored.
        if (id.isNullOrBlank()) return null
        // The order is fixed as id, title, pickup, destination, and missing text fields come back
        // as empty strings.
        return arrayOf(
            id,
            sp(ctx).getString(KEY_PENDING_TITLE, "") ?: "",
            sp(ctx).getString(KEY_PENDING_PICKUP, "") ?: "",
            sp(ctx).getString(KEY_PENDING_DEST, "") ?: "",
        )
    }
    fun setPendingOffer(ctx: Context, id: String, title: String, pickup: String, dest: String) {
        // A blank id is ignored, which matches pendingOffer treating a blank id as no offer.
        if (id.isBlank()) return
        sp(ctx).edit()
            .putString(KEY_PENDING_ID, id)
            .putString(KEY_PENDING_TITLE, title)
            .putString(KEY_PENDING_PICKUP, pickup)
            .putString(KEY_PENDING_DEST, dest)
            .apply()
    }
    fun clearPendingOffer(ctx: Context) {
        // All four keys are removed in one edit, so the change is applied together.
        sp(ctx).edit()
            .remove(KEY_PENDING_ID).remove(KEY_PENDING_TITLE)
            .remove(KEY_PENDING_PICKUP).remove(KEY_PENDING_DEST)
            .apply()
    }

    // ── Mode de l'ecran d'accueil ─────────────────
    fun homeMode(ctx: Context) = sp(ctx).getInt(KEY_HOME_MODE, 0)
    fun setHomeMode(ctx: Context, mode: Int) =
        sp(ctx).edit().putInt(KEY_HOME_MODE, mode).apply()

    /**
     * Phone and token are written in one edit, so they are applied together.
     */
    fun saveSession(ctx: Context, phone: String, token: String) {
        sp(ctx).edit().putString(KEY_PHONE, phone).putString(KEY_TOKEN, token).apply()
    }
    fun setTracking(ctx: Context, on: Boolean) {
        sp(ctx).edit().putBoolean(KEY_TRACKING, on).apply()
    }
    /**
     * Erases every key in the file, not only the session: flags, the cached ride, refused ids, the
     * overlay position and the pending offer all return to their defaults.
     */
    fun clear(ctx: Context) { sp(ctx).edit().clear().apply() }
}
