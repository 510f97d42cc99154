package com.rendania.driver

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class LocationService : Service() {

    companion object {
        private const val CHANNEL_ID = "rendania_tracking"
        private const val NOTIF_ID = 4242

        // Intervalles d'envoi de la position : au repos et pendant une course.
        private const val IDLE_INTERVAL_MS = 60_000L
        private const val RIDE_INTERVAL_MS = 12_000L
        const val ACTION_REFRESH = "com.rendania.driver.RIDE_REFRESH"

        // État du service, lisible par les autres composants sans liaison.
        @Volatile var isRunning = false
            private set
        @Volatile var isRideActive = false
            private set
        /**
         * This is a copy of rideMeters that other components can read. It is reset to zero at both
         * the start and the end of a ride.
         */
        @Volatile var currentRideMeters = 0.0
            private set

        private const val OFFERS_POLL_MS = 15_000L
    }

    private lateinit var fused: FusedLocationProviderClient
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var callback: LocationCallback? = null

    /**
     * These fields are only changed on the main thread, by the main-looper callbacks and the Main
     * dispatcher.
     */
    private var rideActive = false
    private var rideMeters = 0.0
    private var lastRideLoc: Location? = null
    private var currentIntervalMs = IDLE_INTERVAL_MS

    private var offersJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        fused = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground is called on every start command, not only the first, so each start
        // satisfies the foreground requirement.
        startForegroundWithNotification()
        if (intent?.action == ACTION_REFRESH) {
            // On a refresh, normal updates and offer polling start only if nothing is running yet.
            // This keeps the current interval (such as the ride interval) from being reset to
            // idle.
            if (callback == null) { startLocationUpdates(IDLE_INTERVAL_MS, Priority.PRIORITY_BALANCED_POWER_ACCURACY); startOffersWatch() }
            requestSingleFix()
            return START_STICKY
        }
        // An ordinary start during a ride keeps the ride's interval.
        if (rideActive) startLocationUpdates(RIDE_INTERVAL_MS, Priority.PRIORITY_HIGH_ACCURACY)
        else startLocationUpdates(IDLE_INTERVAL_MS, Priority.PRIORITY_BALANCED_POWER_ACCURACY)
        startOffersWatch()
        return START_STICKY
    }

    // Un fix immédiat en haute précision, traité comme une mise à jour ordinaire.
    private fun requestSingleFix() {
        try {
            fused.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener { loc -> if (loc != null) handleLocation(loc) }
        } catch (e: SecurityException) { /* permission manquante */ }
    }

    // Surveillance périodique des offres quand l'écran du chauffeur n'est pas au premier plan.
    private fun startOffersWatch() {
        // Repeated start commands must not create several polling loops.
        if (offersJob?.isActive == true) return
        offersJob = scope.launch {
            while (true) {
                delay(OFFERS_POLL_MS)
                // One failed poll must not end the loop. The next poll comes OFFERS_POLL_MS later.
                try { pollOffersOnce() } catch (e: Exception) { /* next */ }
            }
        }
    }

    private suspend fun pollOffersOnce() {
        val token = Prefs.token(this) ?: return
        // L'écran du chauffeur poll déjà les offres : ne pas doublonner.
        if (MainActivity.isForeground) return
        if (rideActive) return // une course est en cours

        val data = ApiClient.offers(token) ?: return
        val arr = data.optJSONArray("offers") ?: return
        val fresh = firstFreshOffer(arr, Prefs.refusedOffers(this))
        if (fresh == null) {
            // Plus aucune offre valide : alerte/son à l'arrêt.
            OfferAlert.cancel(this)
            RingtoneService.stop(this)
            // Clearing the last alerted id lets the same offer ring again if it comes back later.
            if (Prefs.lastAlertedOffer(this) != null) Prefs.setLastAlertedOffer(this, null)
            return
        }
        val id = fresh.optString("requestId")
        // The alert rings once per offer id, not on every 15 s poll.
        if (id == Prefs.lastAlertedOffer(this)) return // déjà alerté pour cette offre
        Prefs.setLastAlertedOffer(this, id)
        OfferAlert.ring(this, fresh)
    }

    private fun startForegroundWithNotification() {
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = notification(CHANNEL_ID, "Suivi Rendania", NotificationManager.IMPORTANCE_LOW)
            .setContentTitle(getString(R.string.notif_title))
            .setContentText(getString(R.string.notif_text))
            .setContentIntent(open)
            .build()
        // From API 34 the location foreground-service type must be passed explicitly.
        foreground(NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }

    private fun startLocationUpdates(intervalMs: Long, priority: Int) {
        currentIntervalMs = intervalMs
        // The old callback is removed before a new one is registered, so two update streams never
        // feed handleLocation at once.
        callback?.let { fused.removeLocationUpdates(it) }

        val request = LocationRequest.Builder(priority, intervalMs)
            .setMinUpdateIntervalMillis(intervalMs)
            .build()

        callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val loc = result.lastLocation ?: return
                handleLocation(loc)
            }
        }
        try {
            fused.requestLocationUpdates(request, callback!!, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Without location permission the service stops itself, because it has nothing to
            // track.
            stopSelf() // permission manquante
        }
    }

    private fun handleLocation(loc: Location) {
        val token = Prefs.token(this) ?: return

        // Cumul de distance uniquement pendant une course (filtre anti-saut GPS).
        if (rideActive) {
            lastRideLoc?.let { prev ->
                val d = prev.distanceTo(loc)
                // Jumps under 5 m (GPS jitter) or over 3000 m between two fixes are dropped, as
                // are NaN or infinite distances. With fixes 12 s apart, 3000 m is about 900 km/h,
                // so anything larger is treated as a glitch.
                if (d.isFinite() && d in 5f..3000f) rideMeters += d
            }
            lastRideLoc = loc
            currentRideMeters = rideMeters
        }

        // Distance is sent only during a ride. When idle, null is sent.
        val meters = if (rideActive) rideMeters else null
        scope.launch {
            val resp = ApiClient.sendLocation(token, loc.latitude, loc.longitude, meters)
            // The server reply decides the ride state. A change flips the GPS mode, so a ride
            // starts or ends on the next location sent after the server changes.
            if (resp.ok) onRideStateChanged(resp.rideActive, loc)
        }
    }

    // Bascule entre le GPS « au repos » (1 min) et le GPS haute fréquence pendant la course.
    fun onRideStateChanged(nowActive: Boolean, loc: Location?) {
        // Repeated replies with the same state must be ignored. Otherwise every fix would restart
        // location updates and zero the distance total.
        if (nowActive == rideActive) return
        rideActive = nowActive
        isRideActive = nowActive
        if (nowActive) {
            // Course active : GPS haute fréquence et démarrage du cumul.
            rideMeters = 0.0; currentRideMeters = 0.0
            // The fix that reported the ride becomes the distance origin. A null here means the
            // first later fix only sets the origin and adds no distance.
            lastRideLoc = loc
            startLocationUpdates(RIDE_INTERVAL_MS, Priority.PRIORITY_HIGH_ACCURACY)
        } else {
            // Course close/annulée : on coupe le GPS à haute fréquence.
            rideMeters = 0.0; currentRideMeters = 0.0
            lastRideLoc = null
            startLocationUpdates(IDLE_INTERVAL_MS, Priority.PRIORITY_BALANCED_POWER_ACCURACY)
        }
    }

    // L'utilisateur enlève l'app des récents : on planifie le watchdog si le suivi est actif.
    override fun onTaskRemoved(rootIntent: Intent?) {
        // A watchdog is scheduled only if tracking is still wanted when the task is removed.
        if (Prefs.isTracking(this)) WatchdogWorker.schedule(this)
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        // The flags are reset before cleanup so readers stop seeing this service as running.
        isRunning = false; isRideActive = false
        callback?.let { fused.removeLocationUpdates(it) }
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

/**
 * The first offer in [arr] that has a non-blank id and was not refused, or null. Later offers are
 * not checked.
 */
internal fun firstFreshOffer(arr: JSONArray, refused: Set<String>): JSONObject? =
    (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
        .firstOrNull { it.optString("requestId").let { id -> id.isNotBlank() && id !in refused } }
