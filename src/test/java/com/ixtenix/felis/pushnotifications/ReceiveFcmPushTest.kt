package com.ixtenix.felis.pushnotifications

import android.app.Application
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import android.content.Intent
import app.engine.EngineMessenger
import callbacks.NotificationHelper
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.RemoteMessage
import com.ixtenix.engine.notifications.NotificationsBinding
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import notifications.NotificationManagerFactory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Firebase Messaging hands a push and a new token to the app's service (as the manifest
// registers it), which hands them to the push notifications of the app graph built at start.
@RunWith(RobolectricTestRunner::class)
class ReceiveFcmPushTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val service = Robolectric.buildService(FelisFirebaseMessagingService::class.java).get()
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun stop() {
        AppComponent.instance = null
        PushNotificationsHolder.pushNotifications = null
    }

    @Test
    fun pushIsPostedAndTokenStored() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val prefs = AppComponent.get().getSharedPreferences()
        // The user opted in through the engine's notifications binding.
        prefs.edit().putBoolean("notifications", true).apply()

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").addData("body", "Tom has a gift").addData("reward", "coins:50").build()
        )
        val notification = posted.single()
        assertEquals("Tom has a gift", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        val launch = shadowOf(notification.contentIntent).savedIntent
        assertEquals("coins:50", launch.getStringExtra("reward"))
        assertEquals("remote", launch.getStringExtra("source"))

        val push = PushNotificationsHolder.pushNotifications!!
        assertFalse(push.registrationStatus.value)
        service.onNewToken("token-1")
        // The engine's notifications binding reads the token through NotificationHelper.
        assertEquals("token-1", NotificationHelper.getFbToken(app))
        assertTrue(push.registrationStatus.value)
        push.unregister()
        assertFalse(push.registrationStatus.value)
    }

    // Opening the posted push starts the app with its extras, which the engine's notifications
    // binding hands to the engine on resume.
    @Test
    fun anOpenedPushReachesTheEngine() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("reward", "coins:50").build())
        // The splash activity's part: it keeps the extras of the intent that launched it.
        NotificationsBinding.extras = shadowOf(posted.single().contentIntent).savedIntent.extras
        val sent = ArrayList<String>()
        val engine = object : EngineMessenger {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                sent.add(methodName)
                sent.add(data)
            }
            override fun markPageReady() = Unit
            override fun markEngineReady() = Unit
        }
        val graph = AppComponent.get()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        NotificationManagerFactory(
            { controller.get() }, { graph.getSharedPreferences() }, { engine }, { graph.getDataStore() },
            { graph.getPurchaseStore() }, { CoroutineScope(Dispatchers.Unconfined) },
        ).get()
        controller.create().start().resume()

        assertEquals("_SetPushNotificationStart", sent[0])
        val start = JSONObject(sent[1])
        assertEquals("coins:50", start.getString("reward"))
        assertEquals("remote", start.getString("id"))
    }

    // As the host runs it: Firebase's broadcast processing of a received push starts the service
    // the manifest names for messaging events, which posts the push.
    @Test
    fun theHostStartsTheServiceWithAPush() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        AppComponent.get().getSharedPreferences().edit().putBoolean("notifications", true).apply()
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("body", "Tom has a gift")

        FcmBroadcastProcessor(app).process(push)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedService?.also { started = it } != null }
        assertEquals(FelisFirebaseMessagingService::class.java.name, started!!.component!!.className)
        Robolectric.buildService(FelisFirebaseMessagingService::class.java, started).create().startCommand(0, 1)
        idleUntil { posted.isNotEmpty() }
        assertEquals("Tom has a gift", posted.single().extras.getString(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun withoutTheAppGraphTheMessageIsDropped() {
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("body", "lost").build())
        service.onNewToken("token-2")
        assertTrue(posted.isEmpty())
    }
}
