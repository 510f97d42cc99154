/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: Firebase isn't served by any registry
 * reachable here. Only what the app uses: getInstance() and a token, a random id made once per
 * process and delivered as an already-completed Task.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** This process's push token. */
    val token: Task<String> get() = Tasks.forResult(PROCESS_TOKEN)

    companion object {
        // Firebase keeps a device's token across restarts, but this one is new in every process.
        private val PROCESS_TOKEN = "fcm-" + UUID.randomUUID().toString().replace("-", "")
        private val INSTANCE = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = INSTANCE
    }
}
