package com.rendania.driver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/** Joue la sonnerie d'offre en boucle, en service de premier plan. */
class RingtoneService : Service() {

    companion object {
        private const val CHANNEL_ID = "rendania_ringtone"
        private const val NOTIF_ID = 4344

        fun start(ctx: Context) =
            ContextCompat.startForegroundService(ctx, Intent(ctx, RingtoneService::class.java))

        fun stop(ctx: Context) { ctx.stopService(Intent(ctx, RingtoneService::class.java)) }
    }

    private var player: MediaPlayer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nm = getSystemService(NotificationManager::class.java)
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Sonnerie", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val n = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_tracking)
            .setContentTitle(getString(R.string.incoming_new))
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= 34) startForeground(NOTIF_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        else startForeground(NOTIF_ID, n)
        // Un seul lecteur, même si le service est relancé.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.rendania_alert)?.apply {
                isLooping = true
                start()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
