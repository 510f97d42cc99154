/*
 * Ends the current direct course through the API. On success it stops the meter loop, clears the
 * saved course, shows the fare summary and returns to the idle card. Otherwise it shows an error
 * toast.
 */
package com.rendania.driver

import android.view.View
import androidx.appcompat.app.AlertDialog
import java.util.Locale

internal suspend fun MainActivity.endDirectCourse(token: String) {
    val res = ApiClient.endCourse(token)
    b.courseEndBtn.isEnabled = true
    if (res != null && res.optBoolean("ok", false)) {
        stopMeterLoop()
        directActive = false
        Prefs.clearDirectCourse(this)
        val price = res.optInt("price", 0)
        val km = res.optDouble("km", 0.0)
        // A zero or missing commission drops the commission line from the dialog below.
        val comm = res.optInt("commission", 0)
        AlertDialog.Builder(this)
            .setTitle("Course terminée")
            .setMessage(
                "Montant à encaisser :\n${money(price)} FCFA" +
                    "\n\nDistance : ${String.format(Locale.FRANCE, "%.2f", km)} km" +
                    if (comm > 0) "\nCommission Rendania : ${money(comm)} FCFA (prélevée)" else "")
            .setPositiveButton("OK", null)
            .show()
        b.courseMeter.visibility = View.GONE
        b.courseIdle.visibility = if (isChauffeur) View.VISIBLE else View.GONE
        loadProfile(); loadWallet()
    } else {
        // A null response reads as network loss, and a blank server message gets a generic text.
        toast(res?.optString("message")?.ifBlank { "Impossible de terminer" } ?: "Réseau indisponible")
    }
}
