/*
 * Accepts one offer through the API, re-enables the accept button, toasts the outcome and
 * refreshes the cockpit, opening the active ride panel only on success.
 */
package com.rendania.driver

internal suspend fun MainActivity.acceptOffer(token: String, id: String) {
    val res = ApiClient.accept(token, id)
    b.acceptBtn.isEnabled = true
    // A null response counts as a failure.
    val ok = res?.optBoolean("ok", false) == true
    val msg = res?.optString("message") ?: ""
    toast(
        when {
            ok -> "Course acceptee !"
            msg.isBlank() -> "Impossible d'accepter (deja prise ?)"
            else -> msg
        },
    )
    if (ok) {
        // Affiche le panneau "course active" immédiatement.
        refreshCockpit()
        showActiveRideSheetFromServer()
    } else {
        refreshCockpit()
    }
}
