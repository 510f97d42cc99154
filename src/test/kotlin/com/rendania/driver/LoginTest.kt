/*
 * Checks device linking from the main screen. The login views show first, and a blank phone or
 * code is refused with a toast. A wrong code leaves the login screen and stores no token. A good
 * link shows the home page and then registers a push token. Steps that wait on a server answer
 * poll with waitFor rather than asserting at once.
 */
package com.rendania.driver

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1 and 18: linking the device, and the push token sent after linking. */
class LoginTest : AppTest() {

    @Test fun startsOnLoginScreen() {
        launch()
        assertEquals(View.VISIBLE, main.b.loginGroup.visibility)
        assertEquals(View.GONE, main.b.pageHome.visibility)
        assertEquals(View.GONE, main.b.bottomNav.visibility)
    }

    @Test fun blankPhoneOrCodeIsRefused() {
        launch()
        main.b.requestCodeBtn.performClick()
        assertEquals("Entrez votre numero de telephone", toast())
        assertEquals(View.GONE, main.b.codeInput.visibility)
        main.b.phoneInput.setText(DRIVER)
        main.b.verifyBtn.performClick()
        assertEquals("Entrez le numero et le code recu", toast())
        // No code is pending for DRIVER, so no link request was sent for that number.
        assertNull(api.codeFor(DRIVER))
    }

    @Test fun wrongCodeKeepsLoginScreen() {
        launch()
        main.b.phoneInput.setText(DRIVER)
        main.b.requestCodeBtn.performClick()
        waitFor("code") { api.codeFor(DRIVER) != null && main.b.verifyBtn.isEnabled }
        // Types a code that cannot match the issued one: an issued "000000" gets "111111", any
        // other code gets "000000".
        main.b.codeInput.setText(if (api.codeFor(DRIVER) == "000000") "111111" else "000000")
        main.b.verifyBtn.performClick()
        waitFor("refusal") { toast() == "Code invalide ou expire" }
        assertNull(Prefs.token(app))
        assertEquals(View.VISIBLE, main.b.loginGroup.visibility)
    }

    @Test fun linkingShowsLinkedPagesAndRegistersPushToken() {
        link(DRIVER)
        assertEquals(View.GONE, main.b.loginGroup.visibility)
        assertEquals(View.VISIBLE, main.b.pageHome.visibility)
        assertTrue(main.b.linkedPhone.text.contains(DRIVER))
        waitFor("push token") { api.fcmTokenOf(token()) != null }
        // The "fcm-" prefix is the one the FirebaseMessaging stub gives its per-process token.
        assertTrue(api.fcmTokenOf(token())!!.startsWith("fcm-"))
    }
}
