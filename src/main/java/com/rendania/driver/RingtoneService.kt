package com.rendania.driver

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.os.IBinder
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
        foreground(NOTIF_ID, notification(CHANNEL_ID, "Sonnerie", NotificationManager.IMPORTANCE_LOW)
            .setContentTitle(getString(R.string.incoming_new)).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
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
