package app.component

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start sets the second hub over the app graph; the local notification receiver reads
// the notifications stored in the graph's preferences from it, posts one, and its analytics go to
// the graph's first-party queue.
@RunWith(RobolectricTestRunner::class)
class ServiceHubTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun storedNotificationIsPostedThroughTheHub() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        runBlocking {
            ServiceLocator.instance.remoteConfig.saveLocalNotifications(arrayListOf(NotificationData(altId = "comeback", text = "Tom misses you", title = "Tom")))
        }
        // The hub's notification store is the graph's preferences.
        assertEquals(1, AppComponent.get().getSharedPreferences().getInt("notification.count", 0))

        LocalNotificationReceiver().onReceive(app, Intent().putExtra("id", 0))

        // The receiver posts from the graph's network dispatcher.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 5_000
        while (posted.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val notification = posted.allNotifications.single()
        assertEquals("Tom", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("reminder", notification.channelId)
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build()
        var queued = runBlocking { queue.analyticsEventsDao().getEvents(10) }
        while (queued.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            queued = runBlocking { queue.analyticsEventsDao().getEvents(10) }
        }
        queue.close()
        assertEquals(listOf("comeback"), queued.map { it.data })
    }
}
