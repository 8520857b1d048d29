package com.ixtenix.felis

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import callbacks.NotificationHelper
import com.google.firebase.messaging.RemoteMessage
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.pushnotifications.FelisFirebaseMessagingService
import com.ixtenix.felis.pushnotifications.PushNotificationsHolder
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import configmodel.ConfigState
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The bridge calls as the engine runs them: the host's providers, then MainActivity;
// the engine calls MainActivity and the bindings it returns and hears back through its stand-in.
@RunWith(RobolectricTestRunner::class)
class EngineBridgeJobsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @After
    fun stop() {
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        AppComponent.instance = null
        PushNotificationsHolder.pushNotifications = null
        NotificationHelper.subscribing.set(false)
        UnityPlayer.sentMessages.clear()
    }

    private fun engineHeard(method: String) = UnityPlayer.sentMessages.filter { it.method == method }.map { it.message }

    /** The engine's player is up: its first messages have arrived and are read. */
    private fun engineReady(activity: MainActivity) {
        activity.readyToReceiveMessages()
        idleUntil { UnityPlayer.sentMessages.isNotEmpty() }
        UnityPlayer.sentMessages.clear()
    }

    /** The chooser's target intent of the next activity MainActivity started. */
    private fun sharedIntent(activity: MainActivity): Intent {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        var intent = shadowOf(activity).nextStartedActivity
        while (intent.action == Intent.ACTION_CHOOSER) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
        return intent
    }

    // The engine shares an asset of the app; it is copied where the share provider serves it.
    @Test
    fun engineSharesAnAsset() {
        val activity = app.startMainActivity()

        activity.getFileManager().shareFile("o7compliance/index.html", "image")

        val send = sharedIntent(activity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content://${app.packageName}.o7share.fileprovider/share/index.html", send.data.toString())

        // A video the engine wrote is shared as a video; a missing one is reported to the engine.
        engineReady(activity)
        activity.getFileManager().shareFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(8)) }.path, "video")
        val video = sharedIntent(activity)
        assertEquals("video/mp4", video.type)
        assertEquals("content://${app.packageName}.o7share.fileprovider/share/clip.mp4", video.data.toString())
        activity.getFileManager().shareFile(File(app.cacheDir, "gone.mp4").path, "video")
        idleUntil { engineHeard("_OnShareFileError").isNotEmpty() }
        assertEquals(listOf(""), engineHeard("_OnShareFileError"))
    }

    // The engine's share dialog offers its text to other apps under its title.
    @Test
    fun engineOpensTheShareDialog() {
        val activity = app.startMainActivity()

        activity.openShareDialog("Invite", "Come and play", "https://example.org/invite")

        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("Invite", shadowOf(activity).peekNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE))
        val send = sharedIntent(activity)
        assertEquals("text/plain", send.type)
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    // The engine sets the user's country; it is read back and the override stays offered.
    @Test
    fun engineSetsTheCountryOverride() {
        val activity = app.startMainActivity()

        activity.setUserCountryCodeOverride("SI")

        idleUntil { activity.getUserCountryCodeOverride() == "SI" }
        assertEquals("SI", activity.getUserCountryCodeOverride())
        assertTrue(activity.mustShowCountryCodeOverride())
    }

    private data class ConfigHostStart(
        val configHost: LoopbackBackend,
        val activity: MainActivity,
        val repository: RemoteConfigRepositoryImpl,
        val fetches: () -> List<LoopbackBackend.Request>,
    )

    // The app starts with a cached config that points its config host at a loopback host of its own;
    // fetches lists that host's config requests.
    private fun startWithConfigHost(): ConfigHostStart {
        val configHost = LoopbackBackend()
        val config = "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"http://127.0.0.1:${configHost.port}\"}}"
        configHost.answer("/rest/talkingFriends/v5", config)
        val activity = app.startMainActivity(config = config)
        val repository = AppComponent.instance!!.remoteConfigRepository.get() as RemoteConfigRepositoryImpl
        val fetches = { configHost.requests.filter { it.path == "/rest/talkingFriends/v5" } }
        return ConfigHostStart(configHost, activity, repository, fetches)
    }

    // The engine clears the user's country (null): the override is gone and the config is
    // fetched again without it.
    @Test
    fun engineClearsTheCountryOverride() {
        val (configHost, activity, repository, fetches) = startWithConfigHost()
        activity.setUserCountryCodeOverride("SI")
        idleUntil(40) { fetches().any { it.body.contains("\"country\":\"SI\"") } && fetches().all { it.code != 0 } && repository.getConfigState().value == ConfigState.Loaded && repository.metadata.getPendingRefreshReasons().isEmpty() }
        val before = fetches().size

        activity.setUserCountryCodeOverride(null)

        idleUntil(40) { fetches().size > before && fetches().last().code != 0 }
        configHost.stop()
        assertEquals(null, activity.getUserCountryCodeOverride())
        assertTrue("the config is fetched again", fetches().size > before)
        assertTrue(!fetches().last().body.contains("\"country\":\"SI\""))
    }

    // The engine sets a second country while the first one's config fetch is under way: a
    // later fetch carries the second.
    @Test
    fun secondCountryOverrideDuringTheFirstsFetchIsFetchedToo() {
        val (configHost, activity, repository, fetches) = startWithConfigHost()
        // The start's own fetch ends first.
        idleUntil { fetches().any { it.code != 0 } && repository.getConfigState().value == ConfigState.Loaded }

        // The host answers under this lock: the first country's fetch is sent and waits for its answer.
        synchronized(LoopbackBackend::class.java.getDeclaredField("codes").apply { isAccessible = true }.get(configHost)) {
            activity.setUserCountryCodeOverride("SI")
            idleUntil { repository.getConfigState().value == ConfigState.Loading }
            idleUntil(1) { false } // its body, with SI, is built and sent
            activity.setUserCountryCodeOverride("DE")
            idleUntil { repository.metadata.getPendingRefreshReasons().size == 2 }
        }

        idleUntil(40) { fetches().last().body.contains("\"country\":\"DE\"") }
        configHost.stop()
        assertTrue(fetches().last().body.contains("\"country\":\"DE\""))
    }

    // A push that arrives while the game runs is posted and handed to the engine.
    @Test
    fun pushWhileTheGameRunsReachesTheEngine() {
        val activity = app.startMainActivity()
        engineReady(activity)
        // The app is in the foreground (the process lifecycle is one per JVM; an earlier test's
        // application may hold it).
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)

        Robolectric.buildService(FelisFirebaseMessagingService::class.java).get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").addData("body", "Tom has a gift").addData("reward", "coins:50").build()
        )

        idleUntil { engineHeard("_OnPushNotification").isNotEmpty() }
        val push = JSONObject(engineHeard("_OnPushNotification").single())
        assertEquals("coins:50", push.getString("reward"))
        assertEquals("Tom has a gift", push.getString("body"))
    }

    // The engine's reminder, once its alarm goes off, is posted with its text.
    @Test
    fun engineReminderIsPostedWhenItsAlarmGoesOff() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = app.startMainActivity()
        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)

        activity.setReminderWithTitle("daily", "Tom", "Come back", System.currentTimeMillis() + 60_000L, true, 0L)
        idleUntil { prefs.getInt("reminderId", 0) == 1 }
        shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Come back", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
    }

    // The engine opens the bundled page of a key; back on it walks its history first, then
    // closes the page and the orientation it locked is lifted.
    @Test
    fun webPageBackWalksItsHistoryThenClosesThePage() {
        val activity = app.startMainActivity()
        val start = activity.requestedOrientation

        activity.showNativeHtml("en")
        idleUntil { activity.navigation.currentDestinationId == R.id.felis_navigation_web_view }
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val page = host.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        assertEquals("file:///android_asset/native_html/en.html", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(app.assets.open("native_html/en.html").reader().readText().contains("<html>"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)

        shadowOf(page.webView).setCanGoBack(true)
        page.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(page.webView).goBackInvocations)
        assertEquals(R.id.felis_navigation_web_view, activity.navigation.currentDestinationId)

        shadowOf(page.webView).setCanGoBack(false)
        page.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.felis_navigation_start_destination, activity.navigation.currentDestinationId)
        assertEquals(start, activity.requestedOrientation)
    }
}
