/*
 * Robolectric tests of LocalNotificationReceiver, driven by a real NotificationRepository over the
 * notifications SharedPreferences file, which holds one stored entry at index 0. A ServiceLocator
 * double hands the receiver that repository, the Moshi codec and a PushNotificationProvider tied
 * to a test lifecycle owner, whose state stands for foreground or background. Analytics events go
 * into events. receive calls onReceive directly with an intent carrying the optional id, and
 * posted reads the shadow NotificationManager afterwards.
 */
package com.ixtenix.felis.core.notifications.local

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.component.PushNotificationProvider
import app.component.ServiceLocator
import app.factory.Analytics
import app.net.MoshiJsonCodec
import app.platform.NotificationRepository
import com.ixtenix.felis.core.notifications.NotificationData
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

// An alarm's broadcast names a stored local notification by index; the receiver posts it.
@RunWith(RobolectricTestRunner::class)
class LocalNotificationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is the same file the repository reads, so a test can write a corrupt entry into it
     * directly.
     */
    private val prefs = app.getSharedPreferences("notifications", Context.MODE_PRIVATE)
    private val codec = MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() }))
    /**
     * Unconfined runs the repository's work on the calling thread, so the save inside runBlocking
     * has finished before any test body runs.
     */
    private val repository = NotificationRepository(codec, Dispatchers.Unconfined, Provider { prefs })
    private val events = mutableListOf<LogEvent>()
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }
    /**
     * A getter, so each read returns what has been posted up to that point.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    // The receiver's rules, with a double of the hub handing it what it reads (ServiceHubTest runs the
    // job from the start).
    @Before
    fun hub() {
        // CREATED counts as the background; the foreground test moves it to RESUMED.
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        ServiceLocator.instance = object : ServiceLocator() {
            override val remoteConfig = repository
            override val imageLoader = codec
            override val networkDispatcher = Dispatchers.Unconfined
            override val pushNotificationProvider = PushNotificationProvider(app, owner, object : Analytics {
                override fun logEvent(event: LogEvent) { events += event }
            })
            override val session get() = TODO()
            override val config get() = TODO()
            override val compliance get() = TODO()
            override val connectivityObserver get() = TODO()
            override val eventTracker get() = TODO()
            override val analyticsEvents get() = TODO()
            override val settings get() = TODO()
            override val environmentInfo get() = TODO()
            override val backgroundScope get() = TODO()
            override val applicationScope get() = TODO()
            override val ioScope get() = TODO()
            override val mainDispatcher get() = TODO()
            override val defaultDispatcher get() = TODO()
            override val context get() = TODO()
            override val sceneRouter get() = TODO()
        }
        runBlocking {
            repository.saveLocalNotifications(arrayListOf(NotificationData(altId = "comeback", text = "Tom misses you", title = "Tom", playSound = true)))
        }
    }

    /**
     * A null id leaves the extra out entirely, so the intent carries no id at all rather than a
     * default value.
     */
    private fun receive(id: Int?) = LocalNotificationReceiver().onReceive(app, Intent().apply { id?.let { putExtra("id", it) } })

    @Test
    fun storedNotificationIsPostedInTheBackground() {
        receive(0)
        val notification = posted.single()
        assertEquals("Tom", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Tom misses you", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("default", notification.channelId)
        // The logged event's data is the stored entry's altId.
        assertEquals("comeback", events.single().data)
    }

    // In the foreground only the send event is logged; no id, no stored entry or bad JSON do nothing.
    @Test
    fun foregroundMissingOrUnreadableIsNotPosted() {
        // commit() writes synchronously: a count of 2 puts index 1 in range but makes it
        // unparseable, while index 5 is past the count.
        prefs.edit().putString("notification_1", "{not json").putInt("notification.count", 2).commit()
        receive(null)
        receive(5)
        receive(1)
        assertTrue(posted.isEmpty() && events.isEmpty())

        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        receive(0)
        assertTrue(posted.isEmpty())
        assertEquals(listOf("notification" to "send"), events.map { it.groupId to it.eventId })
    }
}
