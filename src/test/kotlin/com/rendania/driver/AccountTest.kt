package com.rendania.driver

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 11 to 15 and 19: wallet, recharge, history, settings, account deletion, update check. */
class AccountTest : AppTest() {

    private fun tab(id: Int) { main.b.bottomNav.selectedItemId = id }

    @Test fun walletShowsBalanceAndFiltersTransactions() {
        link(DRIVER)
        tab(R.id.tab_wallet)
        assertEquals(View.VISIBLE, main.b.pageWallet.visibility)
        waitFor("wallet") { main.b.walletContainer.childCount == 1 }
        assertEquals("${money(2500)} FCFA", main.b.walletBalance.text.toString())
        val row = main.b.walletContainer.getChildAt(0)
        assertEquals("Recharge Orange Money", row.findViewById<TextView>(R.id.txTitle).text.toString())
        assertEquals(View.GONE, main.b.walletEmpty.visibility)
        // The sample's transaction is older than this month.
        main.b.walletSegToday.performClick()
        assertEquals(0, main.b.walletContainer.childCount)
        assertEquals(View.VISIBLE, main.b.walletEmpty.visibility)
        main.b.walletSegMonth.performClick()
        assertEquals(0, main.b.walletContainer.childCount)
        main.b.walletSegAll.performClick()
        assertTrue(main.b.walletSummary.text.startsWith("1 operation(s)"))
    }

    @Test fun rechargeChecksItsFieldsThenOffersTheUssdCode() {
        link(DRIVER)
        tab(R.id.tab_wallet)
        main.b.rechargeBtn.performClick()
        val sheet = dialog() as BottomSheetDialog
        val amount = sheet.findViewById<EditText>(R.id.sheetAmount)!!
        val continueBtn = sheet.findViewById<View>(R.id.sheetContinue)!!
        continueBtn.performClick()
        assertEquals("Entrez un montant valide", toast())
        amount.setText("2000")
        continueBtn.performClick()
        assertEquals("Entrez le numero Orange Money payeur", toast())
        sheet.findViewById<EditText>(R.id.sheetOm)!!.setText("70112233")
        continueBtn.performClick()
        waitFor("recharge dialog") { message(dialog()).startsWith("Montant") }
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + Uri.encode("*144*4*6*2000#"), dial.dataString)
    }

    @Test fun historyListsFinishedRides() {
        link(DRIVER)
        runBlocking {
            assertEquals(true, ApiClient.accept(token(), "req-103")?.optBoolean("ok"))
            for (a in listOf("arrived", "picked", "delivered")) {
                assertEquals(true, ApiClient.rideAction(token(), "dlv-req-103", a).second?.optBoolean("ok"))
            }
        }
        tab(R.id.tab_history)
        waitFor("history row") { main.b.historyContainer.childCount == 1 }
        val row = main.b.historyContainer.getChildAt(0)
        assertEquals("Documents urgents", row.findViewById<TextView>(R.id.histTitle).text.toString())
        assertEquals("${money(1200)} F", row.findViewById<TextView>(R.id.histAmount).text.toString())
        assertEquals(View.GONE, main.b.historyEmpty.visibility)
    }

    @Test fun logoutFromSettingsReturnsToLogin() {
        link(DRIVER)
        Prefs.setTracking(app, true)
        tab(R.id.tab_settings)
        assertTrue(main.b.linkedPhone.text.contains(DRIVER))
        main.b.reliabilityBtn.performClick()
        assertTrue(message(dialog()).contains(PermissionManager.oemAdvice()))
        main.b.logoutBtn.performClick()
        assertNull(Prefs.token(app))
        assertFalse(Prefs.isTracking(app))
        assertEquals(View.VISIBLE, main.b.loginGroup.visibility)
        assertEquals(View.GONE, main.b.pageSettings.visibility)
    }

    /** Confirms the deletion and returns the dialog that asks for the OM number. */
    private fun confirmDeletion(): AlertDialog {
        main.b.deleteAccountBtn.performClick()
        val confirm = dialog() as AlertDialog
        assertEquals(main.getString(R.string.delete_account_confirm), message(confirm))
        press(confirm, DialogInterface.BUTTON_POSITIVE)
        waitFor("OM question") { dialog() !== confirm }
        return dialog() as AlertDialog
    }

    @Test fun deleteAccountAsksForTheOmNumberWhenMoneyIsLeft() {
        link(DRIVER)
        tab(R.id.tab_settings)
        val ask = confirmDeletion()
        assertTrue(message(ask).startsWith("Indiquez votre numéro Orange Money"))
        press(ask, DialogInterface.BUTTON_POSITIVE)
        assertEquals("Entrez le numero Orange Money", toast())
        val again = confirmDeletion()
        again.window!!.decorView.allViews.filterIsInstance<EditText>().single().setText("70112233")
        press(again, DialogInterface.BUTTON_POSITIVE)
        waitFor("closure requested") { message(dialog()).startsWith("Demande de fermeture enregistrée") }
        assertTrue(Prefs.token(app) != null)
    }

    @Test fun newerVersionOffersTheDownload() {
        launch()
        waitFor("update dialog") { message(dialog()).contains("1.1.0") }
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://driver-api.example/app/rendania-pro.apk", view.dataString)
    }
}
