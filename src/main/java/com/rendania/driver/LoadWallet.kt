/*
 * Fetches the wallet and renders it, doing nothing when the call returns null.
 */
package com.rendania.driver

internal suspend fun MainActivity.loadWallet(token: String) {
    val w = ApiClient.wallet(token) ?: return
    renderWallet(w)
}
