package com.rendania.driver

import android.Manifest
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 3, 4, 6 and 17: going online, tracking, the offer alert outside the app, the watchdog. */
class BackgroundTest : AppTest() {

    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

    /** The device's GPS: hands a fix to the callback the service registered. */
    private fun feed(svc: LocationService, lat: Double, lng: Double) {
        val f = LocationService::class.java.getDeclaredField("callback").apply { isAccessible = true }
        val loc = Location("gps").apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        (f.get(svc) as LocationCallback).onLocationResult(LocationResult.create(listOf(loc)))
    }

    @Test fun onlineButtonStartsTrackingAndPromptsOnce() {
        grant()
        link(DRIVER)
        main.b.onlineBtn.performClick()
        assertTrue(Prefs.isTracking(app))
        assertTrue(LocationService::class.java.name in started())
        assertEquals(main.getString(R.string.status_online), main.b.profileStatus.text.toString())
        assertEquals(main.getString(R.string.online_stop), main.b.onlineBtn.text.toString())
        assertTrue(main.b.trackSwitch.isChecked)
        val reliability = dialog() as AlertDialog
        assertTrue(message(reliability).startsWith(main.getString(R.string.reliability_body)))
        press(reliability, DialogInterface.BUTTON_NEGATIVE)
        waitFor("full-screen prompt") { message(dialog()) == main.getString(R.string.fsi_body) }
        assertTrue(Prefs.reliabilityPrompted(app) && Prefs.fullScreenPrompted(app))

        main.b.trackSwitch.isChecked = false
        assertFalse(Prefs.isTracking(app))
        assertTrue(LocationService::class.java.name in stopped())
        assertEquals(main.getString(R.string.online_go), main.b.onlineBtn.text.toString())
        main.b.onlineBtn.performClick()
        assertTrue(dialog() !== reliability && message(dialog()) == main.getString(R.string.fsi_body))
    }

    @Test fun trackingFollowsTheServersRideAndAddsUpDistance() {
        grant()
        link(DRIVER)
        runBlocking { ApiClient.accept(token(), "req-101") }
        val svc = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        assertTrue(LocationService.isRunning)
        assertTrue(shadowOf(svc).lastForegroundNotification != null)
        feed(svc, 12.3641, -1.5478)
        waitFor("ride mode") { LocationService.isRideActive }
        // An ordinary start command during the ride keeps the ride's GPS interval.
        svc.onStartCommand(Intent(app, LocationService::class.java), 0, 2)
        assertEquals(12_000L, LocationService::class.java.getDeclaredField("currentIntervalMs").apply { isAccessible = true }.get(svc))
        feed(svc, 12.3650, -1.5478) // about 100 m
        waitFor("distance") { LocationService.currentRideMeters > 90 }
        assertEquals(100.0, LocationService.currentRideMeters, 10.0)
        feed(svc, 12.36502, -1.5478) // 2 m of jitter
        feed(svc, 12.4100, -1.5478) // a 5 km jump
        assertEquals(100.0, LocationService.currentRideMeters, 10.0)
        runBlocking { for (a in listOf("arrived", "picked", "delivered")) ApiClient.rideAction(token(), "dlv-req-101", a) }
        feed(svc, 12.4100, -1.5478)
        waitFor("idle mode") { !LocationService.isRideActive }
        assertEquals(0.0, LocationService.currentRideMeters, 0.0)
        svc.onDestroy()
    }

    @Test fun offerOutsideTheAppRingsOnceWithFullScreenAlert() {
        grant()
        link(DRIVER)
        MainActivity.isForeground = false // the app is not in front any more
        val svc = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1).get()
        waitFor("alert", Duration.ofSeconds(15)) { nm.allNotifications.any { it.fullScreenIntent != null } }
        val n = nm.allNotifications.first { it.fullScreenIntent != null }
        assertTrue(RingtoneService::class.java.name in started())
        val full = shadowOf(n.fullScreenIntent).savedIntent
        assertEquals(IncomingOfferActivity::class.java.name, full.component!!.className)
        val refuse = shadowOf(n.actions[0].actionIntent).savedIntent
        assertEquals(OfferActionReceiver.ACTION_REFUSE, refuse.action)
        assertEquals("req-101", refuse.getStringExtra(OfferActionReceiver.EXTRA_ID))
        assertEquals("req-101", Prefs.lastAlertedOffer(app))

        // The same offer does not ring again on the next poll.
        OfferAlert.cancel(app)
        var polls = 0
        waitFor("next poll", Duration.ofSeconds(15)) { ++polls > 20 }
        assertTrue(nm.allNotifications.none { it.fullScreenIntent != null })

        // The incoming screen accepts the offer and opens the app on the ride.
        val incoming = Robolectric.buildActivity(IncomingOfferActivity::class.java, full).setup().get()
        assertEquals("Livraison colis", incoming.findViewById<android.widget.TextView>(R.id.incomingTitle).text.toString())
        incoming.findViewById<android.view.View>(R.id.incomingAccept).performClick()
        waitFor("app on the ride") { shadowOf(incoming).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(RingtoneService::class.java.name in stopped())
        svc.onDestroy()
    }

    @Test fun refuseFromTheNotificationRemembersOnlyAGivenId() {
        OfferAlert.ring(app, org.json.JSONObject().put("requestId", "req-102").put("title", "Repas"))
        OfferActionReceiver().onReceive(app, Intent(OfferActionReceiver.ACTION_REFUSE))
        assertTrue(Prefs.refusedOffers(app).isEmpty())
        assertTrue(nm.allNotifications.isEmpty())
        OfferActionReceiver().onReceive(app, Intent(OfferActionReceiver.ACTION_REFUSE).putExtra(OfferActionReceiver.EXTRA_ID, "req-102"))
        assertEquals(setOf("req-102"), Prefs.refusedOffers(app))
    }

    @Test fun watchdogRestartsTrackingAfterTheAppIsSwipedAway() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        grant()
        link(DRIVER)
        Prefs.setTracking(app, true)
        val svc = Robolectric.buildService(LocationService::class.java).create().get()
        svc.onTaskRemoved(null)
        svc.onDestroy()
        val wm = WorkManager.getInstance(app)
        val work = wm.getWorkInfosForUniqueWork("rendania_watchdog").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        started()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        assertTrue(LocationService::class.java.name in started())
    }
}
