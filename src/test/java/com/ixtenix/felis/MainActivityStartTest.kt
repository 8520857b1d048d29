package com.ixtenix.felis

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.bugsnag.android.Bugsnag
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.cacheConfig
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.core.session.Session
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import services.AnalyticsRegistry

// The host builds the app graph (FelisInitProvider), the launcher hands off to
// MainActivity, whose onCreate builds its per-activity graph, fills the engine's bindings and runs
// the start flow (loading screen on AuthFlow's hooks, heartbeat, AuthFlow's start); what the
// bindings have to say waits until the engine says it can take messages.
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stop() {
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    /** The host's start: the app graph, the launcher, then the MainActivity it hands off to. */
    private fun startMain(): MainActivity {
        newProcess()
        app.goOnline()
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        // The app backend and the config host are this machine.
        val base = "http://127.0.0.1:${backend.port}"
        graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
        graph.cacheConfig(app, "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"$base\"}}")
        app.startProviders()

        // The platform's player stand-in takes the splash jingle as five seconds of audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        idleUntil { shadowOf(splash).nextStartedActivity.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        return controller.get()
    }

    @Test
    fun theLauncherStartsMainActivityWhoseBindingsSpeakOnceTheEngineIsReady() {
        val main = startMain()
        idleUntil { backend.requests.isNotEmpty() }
        // Nothing reaches the engine before it says it can take messages.
        assertEquals(emptyList<UnityPlayer.Message>(), UnityPlayer.sentMessages.toList())

        // The engine's part: it tells the activity it can take messages.
        main.readyToReceiveMessages()
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnDisplayObstructionsInfoChange" } }

        // The game wall has no content yet (it says so for the engine's binding and again for each
        // config it gets); the display has no obstructions.
        assertEquals(UnityPlayer.Message("IxbeNiaPlugin", "IxbeNiaAvailable", "false"), UnityPlayer.sentMessages[0])
        assertEquals(listOf("false"), UnityPlayer.sentMessages.filter { it.method == "IxbeNiaAvailable" }.map { it.message }.distinct())

        // The engine has loaded: its post-loading dialog runs AuthFlow's finish (no consent outside
        // China, the sign-in check), and the loading screen hears that it has ended.
        val loadingScreen = main.getLoadingScreen()
        assertFalse(loadingScreen.isPostLoadingDialogClosed())
        loadingScreen.showPostLoadingDialog()
        idleUntil { loadingScreen.isPostLoadingDialogClosed() }
        assertTrue(loadingScreen.isPostLoadingDialogClosed())

        // The player signs in and leaves; the launcher starts the game again in the same process:
        // its start's automatic sign-in keeps the player signed in and opens no screen over the game.
        main.getAuthentication().signIn()
        idleUntil { main.getAuthentication().isSignedIn }
        controller.pause().stop().destroy()
        val earlier = Bugsnag.getClient().breadcrumbs.toSet()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { Bugsnag.getClient().breadcrumbs.any { it !in earlier && it.message == "[LorneTia] Automatic sign in" } }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.getAuthentication().isSignedIn)
        assertEquals(emptyList<String?>(), generateSequence { shadowOf(again).nextStartedActivity }.map { it.action }.toList())
    }

    // The resumed activity plays in the Gameplay scene with the engine running; the window
    // gets focus; the app's own screens hold the engine while they show; nested pauses (an ad
    // over a dialog) hold it until the last resume; going to the background stops the session and
    // records AppPaused, coming back starts it again and records AppResumed.
    @Test
    fun nestedEnginePausesHoldTheEngineUntilTheLastResume() {
        val main = startMain()
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer")
            .apply { isAccessible = true }.get(main) as UnityPlayer
        val session = AnalyticsRegistry.session()
        assertEquals(Session.Scene.Gameplay, session.scene)
        assertTrue(session.isTracking)
        assertFalse(player.isPaused)
        main.onWindowFocusChanged(true)

        // The engine asks to clear the user data: the confirmation opens over the engine.
        main.getUserStateBinding().clearUserData()
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_confirmation_dialog }
        assertTrue(player.isPaused)
        main.onBackPressed()
        idleUntil { !player.isPaused }
        assertFalse(player.isPaused)

        main.pauseEngine()
        main.pauseEngine()
        main.resumeEngine()
        assertTrue(player.isPaused)
        main.resumeEngine()
        assertFalse(player.isPaused)

        val appState = { Bugsnag.getClient().metadata["O7"]?.get("currentAppState") }
        controller.pause()
        assertFalse(session.isTracking)
        assertEquals("AppPaused", appState())
        controller.resume()
        assertTrue(session.isTracking)
        assertEquals("AppResumed", appState())
    }
}
