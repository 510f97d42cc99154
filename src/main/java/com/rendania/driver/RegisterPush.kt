package com.rendania.driver

internal suspend fun registerPush(deviceToken: String, fcm: String?) {
    // A null fcm throws inside runCatching, so nothing is sent and every failure stays silent.
    runCatching { ApiClient.registerFcm(deviceToken, fcm!!) }
}
