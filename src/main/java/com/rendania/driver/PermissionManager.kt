/*
 * Checks and opens the system settings screens for two permissions, drawing over other apps and
 * full-screen notification intents, and builds a per-brand text telling the user which phone
 * settings to enable. Each request method only launches a settings activity and returns at once,
 * so the caller has to re-check with the matching has/can method once the user comes back. The
 * check methods read system state directly and keep no state of their own.
 */
package com.rendania.driver

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Gere les permissions critiques (overlay, full-screen) et fournit
 * des conseils specifiques par constructeur.
 */
object PermissionManager {

    // ── Overlay ───────────────────────────────────────────────
    fun hasOverlay(ctx: Context): Boolean = Settings.canDrawOverlays(ctx)

    /**
     * Opens the settings screen scoped to this app's package first. If that launch throws, it
     * falls back to the generic overlay list, and a failure there is swallowed too, so the caller
     * never gets an exception.
     */
    fun requestOverlay(activity: Activity) {
        try {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName))
            )
        } catch (_: Exception) {
            runCatching { activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) }
        }
    }

    // ── Notification full-screen (Android 14+) ────────────────
    fun canUseFullScreenIntent(ctx: Context): Boolean {
        // Below API 34 full-screen intents need no user grant, so the check reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
        return try {
            // A failure while querying the notification service is also reported as true, so the
            // caller will not prompt in that case.
            ctx.getSystemService(NotificationManager::class.java).canUseFullScreenIntent()
        } catch (_: Exception) { true }
    }

    fun requestFullScreenIntent(activity: Activity) {
        // There is nothing to open below API 34, which matches the check above always reporting
        // true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
        try {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                    Uri.parse("package:" + activity.packageName))
            )
        } catch (_: Exception) { }
    }

    // ── Conseils specifiques au constructeur ──────────────────
    // Chemin exact des reglages a activer, selon le constructeur.
    fun oemAdvice(): String {
        // Branches are tried top to bottom and the first substring match wins, so brand order
        // matters wherever two substrings could both match. Lowercasing makes the match
        // case-insensitive. A manufacturer value that contains none of the listed substrings falls
        // through to the generic advice in else.
        val m = Build.MANUFACTURER.lowercase()
        return when {
            // Xiaomi / Redmi / Poco
            m.contains("xiaomi") || m.contains("redmi") || m.contains("poco") ->
                "Telephone Xiaomi/Redmi detecte :\n" +
                "• Securite -> Autorisations -> Demarrage automatique : ACTIVER Rendania Pro.\n" +
                "• Reglages -> Batterie -> Economiseur -> Rendania Pro : « Aucune restriction ».\n" +
                "• Applis recentes : tirer la carte Rendania Pro vers le bas pour la VERROUILLER (cadenas)."
            // Transsion (Tecno/Infinix/itel)
            m.contains("tecno") || m.contains("infinix") || m.contains("itel") || m.contains("transsion") ->
                "Telephone Tecno/Infinix/itel detecte :\n" +
                "• Phone Master (ou Gestionnaire) -> Auto-launch / Demarrage auto : ACTIVER Rendania Pro.\n" +
                "• Phone Master -> Economie d'energie -> Applis protegees : PROTEGER Rendania Pro.\n" +
                "• Reglages -> Batterie : retirer Rendania Pro des applis optimisees."
            // Huawei/Honor
            m.contains("huawei") || m.contains("honor") ->
                "Telephone Huawei/Honor detecte :\n" +
                "• Reglages -> Batterie -> Lancement d'applis : Rendania Pro en gestion MANUELLE (tout autoriser)."
            // Oppo/Realme/OnePlus
            m.contains("oppo") || m.contains("realme") || m.contains("oneplus") ->
                "Telephone Oppo/Realme/OnePlus detecte :\n" +
                "• Reglages -> Batterie -> Rendania Pro : autoriser l'activite en arriere-plan + demarrage auto."
            // Vivo
            m.contains("vivo") ->
                "Telephone Vivo detecte :\n" +
                "• i Manager -> Gestion des applis -> Demarrage auto : ACTIVER Rendania Pro.\n" +
                "• Batterie : consommation en arriere-plan AUTORISEE."
            // Autres constructeurs
            else ->
                "• Autorisez le demarrage automatique de Rendania Pro dans le gestionnaire du telephone.\n" +
                "• Batterie : « Ne pas optimiser » / « Sans restriction » pour Rendania Pro."
        }
    }
}
