package com.rendania.driver

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rendania.stubs.DriverApiStub
import java.time.Duration

/** Runs the app under Robolectric against a fresh driver-API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        const val DRIVER = "70112233"
        const val CHAUFFEUR = "76554433"
    }

    lateinit var api: DriverApiStub
    lateinit var main: MainActivity
    lateinit var screen: ActivityController<MainActivity>
    val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun startApi() { api = DriverApiStub.start().use() }
    @After fun stopApi() { api.stop(); MainActivity.isForeground = false }

    fun launch(): MainActivity {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        return main
    }

    /** Turns the main looper (and the clock by [step]) until [cond] holds. */
    fun waitFor(what: String, step: Duration = Duration.ZERO, cond: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Links the device through the login screen as a driver does. */
    fun link(phone: String = DRIVER): MainActivity {
        launch()
        main.b.phoneInput.setText(phone)
        main.b.requestCodeBtn.performClick()
        waitFor("code field") { main.b.verifyBtn.visibility == View.VISIBLE && api.codeFor(phone) != null }
        main.b.codeInput.setText(api.codeFor(phone))
        main.b.verifyBtn.performClick()
        waitFor("profile") { main.b.profileMeta.text.contains("Zones") }
        return main
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    fun press(d: Dialog?, which: Int) {
        (d as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Class names of the services started (or stopped) since the last call. */
    fun started() = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
    fun stopped() = generateSequence { shadowOf(app).nextStoppedService }.map { it.component!!.className }.toList()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()
    fun message(d: Dialog?): String = d?.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty()
    fun token(): String = Prefs.token(app)!!

    /** Points the app at a closed port, as if the network were down. */
    fun offline() { System.setProperty("rendania.api.url", "http://127.0.0.1:9") }
}
