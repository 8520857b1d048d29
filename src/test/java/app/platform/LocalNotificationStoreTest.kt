/*
 * Checks how NotificationRepository stores scheduled local notifications as JSON in the "felis"
 * preferences, one entry per index, together with a count. Each entry is written through a Moshi
 * codec and decoded the way the receiver decodes it. A later save numbers its entries after those
 * already stored. A delete removes only the first entries and resets the count.
 */
package app.platform

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.net.MoshiJsonCodec
import com.ixtenix.felis.core.notifications.NotificationData
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalNotificationStoreTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("felis", Context.MODE_PRIVATE)
    private val codec = MoshiJsonCodec { Moshi.Builder().build() }
    /**
     * The preferences come through a lambda; the repository does its work on the IO dispatcher.
     */
    private val repository = NotificationRepository(codec, Dispatchers.IO, { prefs })

    // What the local-notification receiver does with the id of its broadcast.
    private fun notificationAt(id: Int): NotificationData? = runBlocking {
        // Gives null when nothing is stored at that index; otherwise the stored JSON is decoded.
        repository.getLocalNotification(id)?.let { codec.fromJson(NotificationData::class.java, it) }
    }

    @Test
    fun scheduledNotificationsAreStoredAndReadBackByIndex() = runBlocking {
        repository.saveLocalNotifications(arrayListOf(
            NotificationData(altId = "daily", text = "Come back", playSound = true),
            NotificationData(text = "Second", title = "Tom")
        ))
        assertEquals(2, repository.getLocalNotificationCount())
        // The entry comes back equal to what was saved, with its id set to its index, 0.
        assertEquals(NotificationData(altId = "daily", text = "Come back", playSound = true, id = 0), notificationAt(0))
        assertEquals("Tom", notificationAt(1)!!.title)
        assertNull(notificationAt(2))
    }

    @Test
    fun laterSavesContinueTheCountAndDeleteRemovesOnlyTheFirstEntries() = runBlocking {
        repository.saveLocalNotifications(arrayListOf(NotificationData(text = "a"), NotificationData(text = "b")))
        // The second save continues after the first two, so "c" is stored at index 2 with id 2.
        repository.saveLocalNotifications(arrayListOf(NotificationData(text = "c")))
        assertEquals(3, repository.getLocalNotificationCount())
        assertEquals(2, notificationAt(2)!!.id)

        repository.deleteLocalNotifications(2)
        // Deleting 2 removes indices 0 and 1 and sets the count to 0, yet the entry at index 2
        // stays readable.
        assertEquals(0, repository.getLocalNotificationCount())
        assertNull(notificationAt(0))
        assertNull(notificationAt(1))
        assertEquals("c", notificationAt(2)!!.text)
    }
}
