package com.rendania.driver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import org.json.JSONObject

/** Alerte « nouvelle course » : notification plein écran + sonnerie. */
object OfferAlert {
    private const val CHANNEL_ID = "rendania_offers"
    private const val NOTIF_ID = 4343
    private const val FLAGS = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    fun ring(ctx: Context, offer: JSONObject) {
        val id = offer.optString("requestId")
        val title = offer.optString("title").ifBlank { ctx.getString(R.string.incoming_new) }
        val pickup = offer.optString("pickup")
        val dest = offer.optString("dest")
        val full = Intent(ctx, IncomingOfferActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(IncomingOfferActivity.EXTRA_ID, id)
            .putExtra(IncomingOfferActivity.EXTRA_TITLE, title)
            .putExtra(IncomingOfferActivity.EXTRA_PICKUP, pickup)
            .putExtra(IncomingOfferActivity.EXTRA_DEST, dest)
        val refuse = Intent(ctx, OfferActionReceiver::class.java)
            .setAction(OfferActionReceiver.ACTION_REFUSE)
            .putExtra(OfferActionReceiver.EXTRA_ID, id)
        // Canal silencieux : le son vient de RingtoneService.
        val notification = ctx.notification(CHANNEL_ID, "Nouvelles courses", NotificationManager.IMPORTANCE_HIGH) { setSound(null, null) }
            .setContentTitle(title)
            .setContentText("$pickup → $dest")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(PendingIntent.getActivity(ctx, 1, full, FLAGS), true)
            .setContentIntent(PendingIntent.getActivity(ctx, 2, Intent(ctx, MainActivity::class.java), FLAGS))
            .addAction(0, "Refuser", PendingIntent.getBroadcast(ctx, 3, refuse, FLAGS))
            .build()
        ctx.getSystemService(NotificationManager::class.java).notify(NOTIF_ID, notification)
        RingtoneService.start(ctx)
    }

    fun cancel(ctx: Context) {
        ctx.getSystemService(NotificationManager::class.java).cancel(NOTIF_ID)
    }
}

/** Crée au besoin le canal [id] et renvoie une notification en cours de construction sur ce canal. */
internal fun Context.notification(id: String, name: String, importance: Int, setup: NotificationChannel.() -> Unit = {}):
    NotificationCompat.Builder {
    val nm = getSystemService(NotificationManager::class.java)
    if (nm.getNotificationChannel(id) == null) nm.createNotificationChannel(NotificationChannel(id, name, importance).apply(setup))
    return NotificationCompat.Builder(this, id).setSmallIcon(R.drawable.ic_stat_tracking).setOngoing(true)
}

/** Passe [this] au premier plan avec [n], du [type] donné à partir d'Android 14. */
internal fun Service.foreground(id: Int, n: Notification, type: Int) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) startForeground(id, n, type) else startForeground(id, n)
