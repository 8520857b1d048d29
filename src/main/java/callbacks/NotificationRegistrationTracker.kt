/*
 * Records that push notifications were registered for the current user: it marks the subscription
 * active and stores the current time as epoch milliseconds under "notificationsRegistrationTs".
 * With no user id it returns without changing either.
 */
package callbacks

import android.content.Context
import app.compat.legacyPreferences as getLegacyPreferences
import app.init.LoggerHolder
import app.query.di.environmentInfo
import java.util.Objects
import org.slf4j.MarkerFactory

internal open class NotificationRegistrationTracker {
    fun markRegistered(context: Context) {
        val uid = environmentInfo.getUid()
        if (uid == null) {
            // Resolves the logger and the "Notifications" marker; nothing is written to the log.
            val logger = LoggerHolder.logger
            MarkerFactory.getMarker("Notifications")
            Objects.requireNonNull(logger)
            return
        }
        // Runs only when a user id exists; the subscription flag and the timestamp are written
        // together.
        NotificationHelper.updateSubscription(context, true)
        getLegacyPreferences(context).edit()
            .putLong("notificationsRegistrationTs", System.currentTimeMillis()).apply()
    }
}
