package com.ixtenix.felis

import org.junit.ClassRule
import android.app.Application
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplicationPackageManager

// The engine asks MainActivity for its user-state and user-support
// bindings and calls them, after the host has started the app graph.
@RunWith(RobolectricTestRunner::class)
class EngineAccountBindingsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    private fun mainActivity(): MainActivity {
        newProcess()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    // Clearing asks the user first, on MainActivity's navigation; confirmed, MainActivity
    // finishes at once while the signed backend call runs; the backend clears, then the local data goes.
    @Test
    fun clearUserDataAsksFirstThenClearsOnTheBackendAndCloses() {
        val backend = LoopbackBackend()
        try {
            val main = app.startMainActivity(backend = backend)
            processInForeground(true)
            clearUserData(main, backend)
        } finally {
            processInForeground(false)
            backend.stop()
        }
    }

    private fun clearUserData(activity: MainActivity, backend: LoopbackBackend) {
        activity.getUserStateBinding().clearUserData()
        idleUntil { activity.navigation.currentDestinationId == R.id.felis_navigation_confirmation_dialog }
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val dialog = host.childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment
        val clear = dialog.dialog!!.findViewById<Button>(R.id.btn_negative)!!
        assertEquals("Clear data", clear.text.toString())

        clear.performClick()
        // The activity has a context of its own (ActivityContexts), and its activity manager clears
        // through that context's package manager.
        val packageManager = Shadow.extract<ShadowApplicationPackageManager>(activity.packageManager)
        fun cleared() = packageManager.clearedApplicationUserDataPackages.contains(activity.packageName)
        idleUntil { cleared() }
        assertTrue(activity.isFinishing)
        val request = backend.requests.single { it.path == "/rest/userstate/v1/clear" }
        assertEquals(200, request.code)
        assertTrue(request.query.keys.containsAll(listOf("uid", "t", "s")))
        assertTrue(cleared())
    }

    // The engine restores the user's state and the config is fetched again; it now names a
    // support page and flags a message, so the engine hears that a message is pending.
    @Test
    fun pendingSupportMessageIsToldToTheEngine() {
        val backend = LoopbackBackend()
        try {
            val main = app.startMainActivity(backend = backend)
            main.readyToReceiveMessages()
            backend.answer("/rest/talkingFriends/v5", """{"revision":2,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"http://127.0.0.1:${backend.port}"},
                "userSupport":{"message":"file:///android_asset/support.html","showButton":true}}""")
            main.onUserStateRestore()
            fun pending() = UnityPlayer.sentMessages.filter { it.method == "_OnUserSupportMessagePendingChange" }.map { it.message }
            idleUntil { pending().isNotEmpty() }
            assertEquals(listOf("true"), pending())
            assertTrue(main.getUserSupportBinding().isAvailable())
        } finally {
            backend.stop()
        }
    }

    // Before the remote config names a support page, user support is unavailable and no
    // message is pending.
    @Test
    fun userSupportIsUnavailableWithoutASupportPage() {
        val support = mainActivity().getUserSupportBinding()
        assertFalse(support.isAvailable())
        assertFalse(support.isMessagePending())
    }
}
