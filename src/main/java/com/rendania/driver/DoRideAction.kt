package com.rendania.driver

import org.json.JSONObject

internal suspend fun MainActivity.doRideAction(token: String, id: String, action: String) {
    val (code, res) = ApiClient.rideAction(token, id, action)
    b.actionBtn.isEnabled = true
    // Only a network error (no response at all) keeps the action queued for resending.
    if (code == -1) {
        // Réseau instable : l'action est enregistrée pour être renvoyée plus tard.
        Prefs.setPendingRideAction(this, JSONObject().put("deliveryId", id).put("action", action).toString())
        toast("Reseau instable — action enregistree, elle partira des le retour du reseau.")
        return
    }
    // Any server reply, even an error, clears the queued action so it is not resent.
    Prefs.setPendingRideAction(this, null)
    if (res == null) { toast("Action refusee par le serveur."); return }
    res.optString("message").takeIf { it.isNotBlank() }?.let { toast(it) }
    val active = res.optJSONObject("active")
    if (active != null && active.optBoolean("active", false)) {
        renderActiveRide(active)
    } else {
        refreshCockpit()
    }
    loadWallet()
}
