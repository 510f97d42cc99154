package com.rendania.driver

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/** Relance le suivi GPS après que l'app a été retirée des récents. */
class WatchdogWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    companion object {
        private const val WORK_NAME = "rendania_watchdog"

        fun schedule(ctx: Context) {
            val req = OneTimeWorkRequestBuilder<WatchdogWorker>()
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
            WorkManager.getInstance(ctx).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, req)
        }
    }

    override fun doWork(): Result {
        val ctx = applicationContext
        if (Prefs.isTracking(ctx) && Prefs.token(ctx) != null && !LocationService.isRunning) {
            // Le système peut refuser un démarrage depuis l'arrière-plan : rien d'autre à faire.
            runCatching {
                ContextCompat.startForegroundService(ctx, Intent(ctx, LocationService::class.java))
            }
        }
        return Result.success()
    }
}
