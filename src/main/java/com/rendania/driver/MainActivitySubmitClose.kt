/*
 * Sends a closure request and answers the returned status with a dialog, a logout, a prompt for an
 * OM number or a toast.
 */
package com.rendania.driver

import androidx.appcompat.app.AlertDialog

internal suspend fun MainActivity.submitClose(token: String, omNumber: String) {
    val res = ApiClient.close(token, omNumber)
    if (res == null) { toast("Réseau indisponible — réessayez"); return }
    val msg = res.optString("message").ifBlank { "Opération effectuée" }
    // A missing or unknown status falls through to a toast, and a blank message becomes a generic
    // one.
    when (res.optString("status")) {
        "closure_requested" ->
            AlertDialog.Builder(this)
                .setTitle("Demande enregistrée").setMessage(msg)
                .setPositiveButton("OK", null).show()
        "deleted" -> {
            // Compte supprimé : déconnexion après validation
            AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton("OK") { _, _ -> onLogout() }.show()
        }
        "need_om" -> askCloseOmNumber(msg)
        else -> toast(msg)
    }
}
