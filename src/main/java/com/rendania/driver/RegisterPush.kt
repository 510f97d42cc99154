package com.rendania.driver

internal suspend fun registerPush(deviceToken: String, fcm: String?): Boolean {
    // Without a push token nothing is sent; the result tells whether the server registered it.
    return fcm != null && ApiClient.registerFcm(deviceToken, fcm)
}
