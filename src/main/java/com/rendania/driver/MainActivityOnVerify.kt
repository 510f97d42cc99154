package com.rendania.driver

/** Verifie le code de liaison et memorise la session si un jeton est recu. */
internal suspend fun MainActivity.onVerify(phone: String, code: String) {
    // A null token means the code was rejected or expired; only a non-null token is stored.
    val token = ApiClient.verifyLink(phone, code)
    b.verifyBtn.isEnabled = true
    if (token != null) {
        // The session is saved before render() so the redraw shows the linked state.
        Prefs.saveSession(this, phone, token)
        render()
        toast("Appareil lie")
    } else toast("Code invalide ou expire")
}
