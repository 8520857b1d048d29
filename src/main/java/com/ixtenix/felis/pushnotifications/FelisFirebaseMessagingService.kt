/*
 * Receives Firebase push messages and token refreshes and forwards each to the PushNotifications
 * instance that PushNotificationsHolder holds, if any.
 */
package com.ixtenix.felis.pushnotifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixtenix.felis.core.notifications.NotificationData
import fm.NotificationSource

class FelisFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Reads body, sound and reward from the data payload, so a key absent from the message
        // gives null; while the holder has no instance, the message is dropped.
        PushNotificationsHolder.pushNotifications
            ?.showNotification(
                NotificationData(
                    message = remoteMessage.data["body"],
                    sound = remoteMessage.data["sound"],
                    reward = remoteMessage.data["reward"],
                    source = NotificationSource.REMOTE.source
                )
            )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushNotificationsHolder.pushNotifications?.updateToken(token)
    }
}
