package com.ixtenix.felis

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J76: from the start, the heartbeat reaches the loopback backend signed with the build's
// heartbeat magic, and the backend takes it (the other signed calls run in their jobs' tests).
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

    // J76: MainActivity's start enables the heartbeat, which sends one signed heartbeat.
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
}
