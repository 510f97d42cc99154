package com.rendania.driver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Gère « Refuser » depuis la notification d'alerte : mémorise l'offre refusée,
 * coupe la sonnerie et retire l'alerte.
 */
class OfferActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_REFUSE -> {
                val id = intent.getStringExtra(EXTRA_ID)
                // Without an id, the ringtone and alert are still cleared; only remembering the
                // refusal is skipped.
                if (id != null) Prefs.addRefusedOffer(context, id)
                RingtoneService.stop(context)
                OfferAlert.cancel(context)
            }
        }
    }

    companion object {
        /**
         * This action string has to match the one set on the notification's refuse intent, or
         * onReceive ignores the broadcast.
         */
        const val ACTION_REFUSE = "com.rendania.driver.OFFER_REFUSE"
        const val EXTRA_ID = "requestId"
    }
}
