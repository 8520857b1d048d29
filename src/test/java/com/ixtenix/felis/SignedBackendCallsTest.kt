package com.ixtenix.felis

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.unity3d.player.UnityPlayer
import org.junit.After
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.talkingtomtimerush.R
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// From the start, the heartbeat and the support center's page reach the loopback backend
// signed with the build's magics, and the backend takes them (the other signed calls run in their
// jobs' tests).
@RunWith(RobolectricTestRunner::class)
class SignedBackendCallsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    private fun sent(path: String) = backend.requests.filter { it.path == path }

    // MainActivity's start enables the heartbeat, which sends one signed heartbeat.
    @Test
    fun theStartSendsOneSignedHeartbeat() {
        app.startMainActivity(backend = backend)
        processInForeground(true)
        idleUntil { sent("/rest/data/v3/heartbeat-event").any { it.code != 0 } }

        val heartbeat = sent("/rest/data/v3/heartbeat-event").single()
        assertEquals("POST", heartbeat.method)
        assertTrue(heartbeat.query.keys.containsAll(listOf("u", "t", "s")))
        assertEquals(200, heartbeat.code)
    }

    // The fetched config names the support page; the engine opens the support center, whose
    // web view loads the page with the common params signed with the user-support magic, and the
    // backend takes that load (the test fetches the URL as the web view would).
    @Test
    fun theSupportCenterOpensItsPageSignedForTheBackend() {
        val page = "http://127.0.0.1:${backend.port}/support"
        backend.answer("/rest/talkingFriends/v5", "{\"revision\":2,\"ad\":{\"provider\":\"house\"},\"userSupport\":{\"message\":\"$page\"}}")
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val support = main.getUserSupportBinding()
        idleUntil { support.isAvailable() }

        support.showCenter()
        val host = main.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        idleUntil { host.childFragmentManager.fragments.any { it is WebViewFragment } }
        val webView = host.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().webView
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("$page?"))
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)

        val load = sent("/support").single()
        assertTrue(load.query.keys.containsAll(listOf("u", "t", "s")))
        assertEquals(200, load.code)
    }
}
