package app.platform

import android.content.SharedPreferences
import com.ixtenix.felis.core.notifications.NotificationData
import javax.inject.Provider as Provider2
import app.net.JsonCodec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Repository that provides access to local storage of notification data.
 */
class NotificationRepository(
    private val jsonParser: JsonCodec,
    val storageDispatcher: CoroutineDispatcher,
    private val sharedPreferences: Provider2<SharedPreferences>
) {

    /**
     * Deletes the first [count] stored notifications and resets the notification counter.
     */
    suspend fun deleteLocalNotifications(count: Int) {
        withContext(storageDispatcher) {
            val editor = sharedPreferences.get().edit()
            // Only indices below count are removed; entries at higher indices stay stored.
            for (i in (0 until count)) {
                editor.remove(NOTIFICATION_PREFIX + i)
            }
            //reset notification count
            editor.putInt(NOTIFICATION_COUNT, 0)
            // commit writes synchronously on the storage dispatcher, so the deletion is on disk
            // when this returns.
            editor.commit()
        }
    }

    /**
     * Returns a notification json string if available on the local storage.
     */
    suspend fun getLocalNotification(index: Int): String? = withContext(storageDispatcher) {
        // Null when nothing is stored at that index.
        sharedPreferences.get()
            .getString("$NOTIFICATION_PREFIX$index", null)
    }

    /**
     * Returns the stored notification count.
     */
    suspend fun getLocalNotificationCount(): Int = withContext(storageDispatcher) {
        sharedPreferences.get().getInt(NOTIFICATION_COUNT, 0)
    }

    /**
     * Stores the given notifications after the already stored ones and updates the notification count.
     */
    suspend fun saveLocalNotifications(notifications: ArrayList<NotificationData>) {
        withContext(storageDispatcher) {
            val editor = sharedPreferences.get().edit()
            // New ids continue from the stored count, e.g. count 3 and two items give ids 3 and 4
            // and a stored count of 5.
            var count = getLocalNotificationCount()
            for (notification in notifications) {
                // This mutates the id of each passed object.
                notification.id = count++
                editor.putString(
                    NOTIFICATION_PREFIX + notification.id,
                    jsonParser.toJson(NotificationData::class.java, notification)
                )
            }
            //save count of all notification on local storage
            editor.putInt(NOTIFICATION_COUNT, count)
            //commit to save at once
            editor.commit()
        }
    }

    companion object {
        private const val NOTIFICATION_PREFIX = "notification_"
        private const val NOTIFICATION_COUNT = "notification.count"
    }
}
