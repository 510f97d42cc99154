package com.rendania.driver

import android.view.View

/**
 * The same toast shows whatever the server answers, so the reply never reveals whether the number
 * belongs to a driver.
 */
internal suspend fun MainActivity.onRequestCode(phone: String) {
    // Resultat ignore : meme message dans tous les cas.
    ApiClient.requestLink(phone)
    b.requestCodeBtn.isEnabled = true
    b.codeInput.visibility = View.VISIBLE
    b.verifyBtn.visibility = View.VISIBLE
    toast("Si ce numero est livreur, un code arrive sur WhatsApp")
}
