/*
 * Turns each Firebase push message into an Intent whose extras are the message's string data and
 * passes it to NotificationHelper to show a notification. First it reads a device config on the
 * calling thread with a timeout, and drops the message when the target is Backend or All. For a
 * new token it saves the token under "fb_token" in the legacy preferences. If push is enabled it
 * also refreshes the subscription with the token prefixed by "FCM|".
 */
package com.ixtenix.funnetworks.push

import android.content.Intent
import androidx.collection.ArrayMap
import app.compat.DeviceInfoConfigCoroutine
import app.compat.getLegacyPreferences
import app.compat.runBlockingWithTimeout
import app.init.LoggerHolder
import callbacks.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.valnelor.NotificationTarget
import org.slf4j.MarkerFactory

class O7FirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        LoggerHolder.logger.info(MarkerFactory.getMarker("Notifications"), "firebase message received")
        val config = runBlockingWithTimeout(DeviceInfoConfigCoroutine(null))
        // A null config fails both comparisons, so the message is still shown.
        if (config?.target == NotificationTarget.Backend || config?.target == NotificationTarget.All) {
            LoggerHolder.logger.info(MarkerFactory.getMarker("Notifications"), "notification target is backend, message ignored")
            return
        }



        val intent = Intent()
        // When the data map is absent it is rebuilt from the raw bundle and stored back on the
        // message before the extras are copied.
        if (remoteMessage.data == null) {
            val data = remoteMessage.bundle
            val dataCopy = ArrayMap<String, String>()
            // Copy only string values that are not reserved by the messaging service
            for (key in data.keySet()) {
                val value = data.get(key)
                if (value is String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && key != "from"
                        && key != "message_type" && key != "collapse_key") {
                        dataCopy[key] = value
                    }
                }
            }
            remoteMessage.data = dataCopy
        }

        // Every data entry becomes a string extra under the same key.
        for (entry in remoteMessage.data.entries) {
            intent.putExtra(entry.key, entry.value)
        }
        NotificationHelper.showNotification(this.applicationContext, intent, false)
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        LoggerHolder.logger.info(MarkerFactory.getMarker("Notifications"), "got firebase token")
        val prefs = getLegacyPreferences(baseContext)
        // The token is saved whether or not push is enabled. The subscription refresh below
        // happens only when push is on.
        prefs.edit().putString("fb_token", s).apply()
        if (NotificationHelper.isPushEnabled(baseContext)) {
            LoggerHolder.logger.info(MarkerFactory.getMarker("Notifications"), "push enabled, refreshing subscription")
            NotificationHelper.refreshSubscription(baseContext, "FCM|$s")
        }
    }
}
