package com.ixtenix.engine.notifications

import com.ixtenix.felis.core.cacheConfig
import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import callbacks.NotificationHelper
import app.engine.EngineMessenger
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.pushnotifications.FelisFirebaseMessagingService
import com.ixtenix.felis.pushnotifications.PushNotificationsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.CoreModule
import notifications.NotificationManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The engine subscribes to push through the notifications binding (its reminders run
// through MainActivity in com.ixtenix.felis.EngineBindingsTest).
@RunWith(RobolectricTestRunner::class)
class EngineRemindersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val sent = ArrayList<String>()
    private val engine = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            sent.add("$methodName($data)")
        }
        override fun markPageReady() = Unit
        override fun markEngineReady() = Unit
    }

    @Volatile
    private var failure: Throwable? = null

    @After
    fun stop() {
        AppComponent.instance = null
        PushNotificationsHolder.pushNotifications = null
    }

    // The engine asks to subscribe: the push provider (found as the program finds it) reports the
    // FCM token for the messaging URL of the config, and the next start tells the engine the state.
    @Test
    fun subscribingReportsTheTokenForTheBackend() {
        val backend = LoopbackBackend()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failure = e }
        try {
            val graph = AppComponent(CoreModule(), app, app)
            AppComponent.instance = graph
            graph.cacheConfig(app, "{\"revision\":1,\"serviceDiscovery\":{\"messagingUrl\":\"http://127.0.0.1:${backend.port}/push/subscribe\"}}")
            // An earlier run made the app's UID.
            graph.getSharedPreferences().edit().putString("PreferencesObbeTor.uid", "uid-1").commit()
            Robolectric.setupContentProvider(FelisInitProvider::class.java)
            // The device has an app store and grants notifications; Firebase hands the app a token.
            val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
            shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo())
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            Robolectric.buildService(FelisFirebaseMessagingService::class.java).get().onNewToken("token-1")

            val binding = startBinding().first
            assertTrue(binding.arePushNotificationsAvailable())
            binding.startSubscribingToPushNotifications(false)
            assertEquals(listOf("_NativeDialogCancelled()"), sent)

            // Push is marked enabled, and the token "FCM|token-1" goes to the background request,
            // signed with the push magic; the backend takes the subscription.
            assertTrue(NotificationHelper.isPushEnabled(app))
            val deadline = System.currentTimeMillis() + 10_000
            while (failure == null && backend.requests.none { it.code != 0 } && System.currentTimeMillis() < deadline) Thread.sleep(10)
            val subscribe = backend.requests.single()
            assertEquals("POST /push/subscribe", "${subscribe.method} ${subscribe.path}")
            assertTrue(subscribe.body, subscribe.body.contains("\"pushToken\":\"FCM|token-1\""))
            assertTrue(subscribe.query.keys.containsAll(listOf("u", "t", "s")))
            assertEquals(200, subscribe.code)
            assertNull(failure)

            // At the next start the provider first clears the push state (the config sync
            // registers again), so the engine hears it as not subscribed yet.
            sent.clear()
            startBinding().second.create()
            assertEquals(listOf("_SetSubscribedToPushNotifications(false)"), sent)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            backend.stop()
        }
    }

    private fun startBinding(): Pair<NotificationsBinding, ActivityController<FragmentActivity>> {
        val graph = AppComponent.get()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val binding = NotificationManagerFactory(
            { controller.get() }, { graph.getSharedPreferences() }, { engine }, { graph.getDataStore() },
            { graph.getPurchaseStore() }, { CoroutineScope(Dispatchers.Unconfined) },
        ).get()
        return binding to controller
    }
}
