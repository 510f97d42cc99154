/*
 * Fetches the driver profile and fills the cockpit with name, balance, stats, taxi mode, trades
 * and zones. A 401 or 403 clears stored prefs, hides the code input and verify button, and
 * re-renders, while a missing body only shows a connection notice. It stores isChauffeur and the
 * taxi rates on the activity, then updates the course card and refreshes the cockpit when tab 0 is
 * current.
 */
package com.rendania.driver

import android.view.View

internal suspend fun MainActivity.loadProfile(token: String) {
    val r = ApiClient.profile(token)
    when (r.first) {
        401, 403 -> {
            Prefs.clear(this)
            b.codeInput.visibility = View.GONE
            b.verifyBtn.visibility = View.GONE
            render()
            toast("Session expiree — reliez a nouveau cet appareil")
        }
        else -> {
            val p = r.second
            if (p == null) {
                // Réseau indisponible ≠ session invalide : on ne déconnecte pas, on le dit juste.
                b.profileMeta.text = "Profil indisponible (verifiez la connexion)"
            } else {
                // Cockpit : identité + solde + statistiques.
                val name = p.optString("name")
                b.profileName.text = if (name.isNotBlank()) name else "Compte pro"
                val cur = p.optString("currency", "FCFA")
                b.profileBalance.text = "${money(p.optDouble("balance", 0.0))} $cur"
                b.profileStatCourses.text = p.optInt("courses", 0).toString()
                b.profileStatNote.text =
                    if (p.optInt("ratingCount", 0) > 0) "${p.optDouble("rating", 0.0)} \u2605" else "—"
                b.profileStatState.text = if (p.optBoolean("active", true)) "Actif" else "Pause"
                // Mode taxi (tarifs + options)
                val taxi = p.optJSONObject("taxi")
                isChauffeur = taxi?.optBoolean("isChauffeur", false) ?: false
                var chauffeur = ""
                if (isChauffeur && taxi != null) {
                    // Missing prices keep the previous values instead of resetting to zero.
                    taxiPrixKm = taxi.optInt("prixKm", taxiPrixKm)
                    taxiPrixMin = taxi.optInt("prixMin", taxiPrixMin)
                    chauffeur = taxi.optString("taxiTypeLabel").orEmpty()
                }
                renderTaxiModes(taxi?.optJSONArray("modes"), taxi?.optString("taxiType").orEmpty())
                // Métiers / zones
                val meta = mutableListOf<String>()
                listToText(p.optJSONArray("metiers"))?.let { meta.add("Métiers : $it") }
                listToText(p.optJSONArray("zones"))?.let { meta.add("Zones : $it") }
                // The per-km price is appended only when positive, for example "Taxi : label · 500
                // F/km".
                if (isChauffeur && chauffeur.isNotBlank()) meta.add("Taxi : $chauffeur${if (taxiPrixKm > 0) " · $taxiPrixKm F/km" else ""}")
                b.profileMeta.text = meta.joinToString("\n")
                // With no trades, no zones and no taxi line, the meta text is hidden.
                b.profileMeta.visibility = if (meta.isEmpty()) View.GONE else View.VISIBLE
                updateCourseCard()
                if (currentTab == 0) refreshCockpit()
            }
        }
    }
}
