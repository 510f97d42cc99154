/*
 * Starts a direct taxi course on the server, then switches the screen to the running meter. Any
 * server failure ends early with a toast, while success stores the returned rates and starts the
 * meter from zero.
 */
package com.rendania.driver

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat

internal suspend fun MainActivity.startDirectCourse(token: String, dest: String) {
    val res = ApiClient.startCourse(token, dest, selectedDestLat, selectedDestLng,
        selectedTaxiMode)
    // The button is re-enabled before the result is checked, so every outcome leaves it usable.
    b.courseStartBtn.isEnabled = true
    if (res == null) {
        toast("Réseau indisponible"); return
    }
    if (!res.optBoolean("ok", false)) {
        toast(res.optString("message").ifBlank { "Impossible de démarrer" })
        // A refusal flagged needRecharge also switches to tab 1.
        if (res.optBoolean("needRecharge", false)) selectTab(1)
        return
    }

    // Missing rates keep the current values, so a reply without prixKm leaves taxiPrixKm
    // unchanged.
    taxiPrixKm = res.optInt("prixKm", taxiPrixKm)
    taxiPrixMin = res.optInt("prixMin", taxiPrixMin)
    Prefs.setDirectCourse(this, taxiPrixKm, taxiPrixMin)

    // Demande au service de localisation de se rafraichir (erreurs ignorees)
    try {
        ContextCompat.startForegroundService(this,
            Intent(this, LocationService::class.java)
                .setAction(LocationService.ACTION_REFRESH))
    } catch (_: Exception) { }

    directActive = true
    b.courseMeterDest.apply {
        text = if (dest.isBlank()) "" else "→ $dest"
        visibility = if (dest.isBlank()) View.GONE else View.VISIBLE
    }
    b.courseIdle.visibility = View.GONE
    b.courseMeter.visibility = View.VISIBLE
    b.activeRideGroup.visibility = View.GONE
    b.offerGroup.visibility = View.GONE
    renderMeter(0.0)
    startMeterLoop(0.0)
    toast("Course démarrée 🚕")
    openMeterPage(dest)
}
