package com.ralvirex.premiumapp3.receivers

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

/**
 * Receives the app's push messages and device tokens from FCM and hands them to
 * FirebaseMsgController.
 */
class FirebaseMsgService : FirebaseMessagingService() {

    private val firebaseMsgController: FirebaseMsgController by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        firebaseMsgController.onMessageReceived(message, this)
    }

    override fun onNewToken(token: String) {
        firebaseMsgController.onNewToken(token)
    }
}
