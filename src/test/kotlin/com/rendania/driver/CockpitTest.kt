package com.rendania.driver

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 2, 5, 7 and 10: profile, offers in the app, the active ride and the home mode. */
class CockpitTest : AppTest() {

    @Test fun profileFillsTheCockpit() {
        link(DRIVER)
        assertEquals("Issa Ouédraogo", main.b.profileName.text.toString())
        assertEquals("${money(2500)} FCFA", main.b.profileBalance.text.toString())
        assertEquals("42", main.b.profileStatCourses.text.toString())
        assertEquals("4.8 \u2605", main.b.profileStatNote.text.toString())
        assertTrue(main.b.profileMeta.text.contains("Métiers : Livraison de colis, Repas"))
        assertEquals(View.GONE, main.b.homeSeg.visibility)
    }

    @Test fun sessionEndsOnlyWhenTheServerRejectsIt() {
        Prefs.saveSession(app, DRIVER, "unknown-token")
        offline()
        launch()
        waitFor("offline profile") { main.b.profileMeta.text.startsWith("Profil indisponible") }
        assertEquals("unknown-token", Prefs.token(app))
        api.use()
        main.loadProfile()
        waitFor("logout") { main.b.loginGroup.visibility == View.VISIBLE }
        assertNull(Prefs.token(app))
    }

    @Test fun offerShownRefusedThenAcceptedOpensTheActiveRide() {
        link(DRIVER)
        waitFor("offer") { main.b.offerGroup.visibility == View.VISIBLE }
        assertEquals("Livraison colis", main.b.offerTitle.text.toString())
        assertEquals("req-101", Prefs.pendingOffer(app)!![0])
        main.b.offerMapBtn.performClick()
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("geo:12.3641,-1.5478"))

        main.b.refuseBtn.performClick()
        assertEquals(View.GONE, main.b.offerGroup.visibility)
        assertTrue("req-101" in Prefs.refusedOffers(app))
        // The next poll skips the refused offer.
        waitFor("next offer", Duration.ofSeconds(10)) { main.b.offerTitle.text.toString() == "Repas à livrer" }

        main.b.acceptBtn.performClick()
        waitFor("ride sheet") { dialog() is BottomSheetDialog && dialog()!!.isShowing }
        assertEquals("Course acceptee !", toast())
        assertEquals(View.VISIBLE, main.b.activeRideGroup.visibility)
        assertEquals(View.GONE, main.b.offerGroup.visibility)
        assertEquals("Grand Marché Rood Woko", main.b.activeRidePickup.text.toString())
        assertEquals("Je suis arrivé", main.b.actionBtn.text.toString())
        assertNotNull(Prefs.cachedActiveRide(app))
        assertEquals("Appeler", main.b.callClientBtn.text.toString())
        assertEquals("Appeler", dialog()!!.findViewById<TextView>(R.id.sheetCallBtn).text.toString())
        main.b.callClientBtn.performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+22675003344", dial.dataString)

        main.b.actionBtn.performClick()
        waitFor("next step") { main.b.actionBtn.text.toString() == "Colis récupéré" }
    }

    @Test fun rideActionQueuedOfflineIsSentWhenTheServerAnswers() {
        link(DRIVER)
        waitFor("offer") { main.b.offerGroup.visibility == View.VISIBLE }
        main.b.acceptBtn.performClick()
        waitFor("ride") { main.b.activeRideGroup.visibility == View.VISIBLE }
        offline()
        main.b.actionBtn.performClick()
        waitFor("queued") { Prefs.pendingRideAction(app) != null }
        assertTrue(toast()!!.startsWith("Reseau instable"))
        // Offline, the cached ride still shows.
        main.refreshCockpit()
        waitFor("cached ride") { main.b.activeRideTitle.text.toString() == "Livraison colis" }
        api.use()
        main.refreshCockpit()
        waitFor("resent") { Prefs.pendingRideAction(app) == null && main.b.actionBtn.text.toString() == "Colis récupéré" }

        // A rejection by the server (here: the device is no longer linked) is not queued.
        Prefs.saveSession(app, DRIVER, "unknown-token")
        main.b.actionBtn.performClick()
        waitFor("rejected") { main.b.actionBtn.isEnabled }
        assertNull(Prefs.pendingRideAction(app))
        assertEquals("Action refusee par le serveur.", toast())
    }

    @Test fun homeModeSwitchesBetweenDeliveriesAndTaxiAndIsKept() {
        link(CHAUFFEUR)
        assertEquals(View.VISIBLE, main.b.homeSeg.visibility)
        assertEquals(View.GONE, main.b.courseGroup.visibility)
        main.b.segTaxi.performClick()
        assertEquals(1, Prefs.homeMode(app))
        assertEquals(View.VISIBLE, main.b.courseGroup.visibility)
        assertEquals(View.GONE, main.b.offerGroup.visibility)
        launch()
        waitFor("profile") { main.isChauffeur }
        assertEquals(View.VISIBLE, main.b.courseGroup.visibility)
        main.b.segCourses.performClick()
        assertEquals(0, Prefs.homeMode(app))
        assertEquals(View.GONE, main.b.courseGroup.visibility)
    }
}
