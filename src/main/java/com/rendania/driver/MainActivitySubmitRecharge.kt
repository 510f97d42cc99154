package com.rendania.driver

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

/**
 * Recharge en-app : le livreur indique le montant et le numéro OM qu'il va
 * payer ; le serveur renvoie le code USSD à composer. Un clic ouvre le composeur
 * avec le code déjà rempli. Sans code, seul le récapitulatif est affiché.
 */
internal suspend fun MainActivity.submitRecharge(token: String, amount: Int, omNumber: String) {
    // A null result means no response reached the app; a refusal from the server arrives as
    // ok=false with its own message.
    val res = ApiClient.recharge(token, amount, omNumber)
    if (res == null) {
        toast("Réseau indisponible — réessayez")
        return
    }
    if (!res.optBoolean("ok")) {
        toast(res.optString("message").ifBlank { "Demande impossible" })
        return
    }
    // A blank or missing "ussd" counts as no code, so the dial button is left out and only the
    // summary shows.
    val ussd = res.optString("ussd").takeIf { it.isNotBlank() }
    val msg = "Montant : ${money(res.optInt("amount", amount))} FCFA\n" +
        "Payeur : ${res.optString("omNumber")}\n\n" +
        (if (ussd != null)
            "Touchez « Composer le code » : votre composeur s'ouvre avec le code Orange Money déjà rempli, il ne reste qu'à appeler.\n\n"
        else "") +
        "Le portefeuille est crédité automatiquement dès réception du paiement."

    val dlg = AlertDialog.Builder(this)
        .setTitle("Demande enregistrée ✅")
        .setMessage(msg)
        .setNegativeButton("Fermer", null)
    if (ussd != null) {
        dlg.setPositiveButton("📞 Composer le code") { _, _ ->
            try {
                // The code is URI-encoded because characters such as '#' would otherwise be cut
                // from a tel: URI before the dialer sees them.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(ussd)}")))
            } catch (_: Throwable) {
                // If no app can take the dial intent, the code is shown so it can be typed by
                // hand.
                toast("Composez : $ussd")
            }
        }
    }
    dlg.show()
}
