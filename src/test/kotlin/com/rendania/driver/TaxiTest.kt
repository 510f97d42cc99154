/*
 * Covers the direct taxi course. startCourse links a chauffeur, types a destination, picks the
 * first place suggestion and the second fare mode, then starts the course and waits for the meter.
 * One test checks the stored rates, the shown price, the launch of MeterActivity and a geo map
 * link. It also checks that a relaunch restores the course and that ending after a reported 5.2 km
 * shows the server's price. The other test opens MeterActivity from the intent the start produced
 * and ends the course from there.
 */
package com.rendania.driver

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import kotlin.math.roundToInt

/** Jobs 8 and 9: the taxi course with its in-app meter, and the meter page. */
class TaxiTest : AppTest() {

    private fun startCourse() {
        link(CHAUFFEUR)
        main.b.segTaxi.performClick()
        main.b.courseDest.setText("rood woko")
        waitFor("suggestions", Duration.ofMillis(200)) { main.b.courseSuggestions.childCount > 0 }
        val first = main.b.courseSuggestions.getChildAt(0) as TextView
        assertTrue(first.text.startsWith("Grand Marché Rood Woko"))
        first.performClick()
        // Tapping the suggestion stores its coordinates as the destination; 12.3663 is its
        // latitude.
        assertEquals(12.3663, main.selectedDestLat!!, 1e-6)
        assertEquals(2, main.b.courseModeRow.childCount)
        assertEquals("eco", main.selectedTaxiMode)
        // The row holds two modes with eco chosen first; clicking the second one picks confort.
        main.b.courseModeRow.getChildAt(1).performClick()
        assertEquals("confort", main.selectedTaxiMode)
        main.b.courseStartBtn.performClick()
        waitFor("meter") { main.directActive }
    }

    @Test fun courseRunsWithMeterAndEndsWithTheServersPrice() {
        startCourse()
        assertEquals(View.VISIBLE, main.b.courseMeter.visibility)
        // 450 per km and a 1500 minimum are the rates the course start returned for confort.
        assertEquals(450 to 1500, Prefs.directCourse(app))
        assertEquals("${money(1500)} F", main.b.coursePrice.text.toString())
        assertEquals(MeterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.b.courseMapBtn.performClick()
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("geo:12.3663,-1.5256"))
        // A restart brings the running course back.
        launch()
        assertEquals(View.VISIBLE, main.b.courseMeter.visibility)
        // The tracking service reports 5.2 km during the course.
        runBlocking { ApiClient.sendLocation(token(), 12.37, -1.52, 5200.0) }
        main.b.courseEndBtn.performClick()
        waitFor("end dialog") { message(dialog()).startsWith("Montant") }
        // 5.2 km at 450 per km is 2340, which is above the 1500 minimum, so the price is 2340.
        assertTrue(message(dialog()).contains("${money(2340)} FCFA"))
        // Ending the course resets the stored rates to 0 to 0.
        assertEquals(0 to 0, Prefs.directCourse(app))
        assertEquals(View.GONE, main.b.courseMeter.visibility)
    }

    @Test fun meterPageShowsTheFareAndEndsTheCourse() {
        startCourse()
        val meter = Robolectric.buildActivity(MeterActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        val price = meter.findViewById<TextView>(R.id.meterPrice)
        val km = LocationService.currentRideMeters / 1000
        // The fare follows the same rule as the server: the larger of the minimum and rate times
        // km. With no distance recorded, km is 0 and the price is the 1500 minimum.
        assertEquals("${money(maxOf(1500, (450 * km).roundToInt()))} F", price.text.toString())
        // Locale.FRANCE formats with a decimal comma, so 0 km reads "0,00 km".
        assertEquals(String.format(Locale.FRANCE, "%.2f km", km), meter.findViewById<TextView>(R.id.meterKm).text.toString())
        meter.findViewById<View>(R.id.meterEndBtn).performClick()
        waitFor("end dialog") { message(dialog()).startsWith("Montant") }
        // Back on the main screen, the ended course leaves the meter.
        main.refreshCockpit()
        waitFor("course closed") { !main.directActive }
        assertEquals(View.GONE, main.b.courseMeter.visibility)
    }
}
