package com.ixtenix.felis.core.session

import app.ads.EnvironmentInfo2
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.factory.Analytics
import app.net.MoshiJsonCodec
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class SessionTrackingTest {

    // The app comes back 5 minutes after a 5-minute session (the 4th) ended: a new session starts,
    // reports the last one and its scene times; a resume within 3 minutes keeps the session.
    @Test
    fun resumeAfterTheTimeoutStartsANewSessionAndReportsTheLastOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = app.getSharedPreferences("session", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        prefs.edit().putLong("Session.id", 4).putLong("Session.start", now - 600_000)
            .putLong("Session.end", now - 300_000).putLong("TimeSummary.Gameplay.duration", 250_000).apply()
        val events = mutableListOf<LogEvent>()
        val analytics = object : Analytics {
            override fun logEvent(event: LogEvent) { events += event }
        }
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo2::class.java)) { _, _, _ -> 0L } as EnvironmentInfo2
        val session = SessionImpl(
            Provider { prefs }, SceneTimeSummary(Provider { prefs }, ApplicationState()), CoroutineScope(Dispatchers.Main),
            MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })), analytics, environment,
        )
        var newSessions = 0
        session.addListener { newSessions++ }

        session.startTracking()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5L, session.id)
        assertEquals(1, newSessions)
        assertEquals(listOf("new-session", "time-summary"), events.map { it.eventId })
        assertEquals(300_000L, events[0].value)
        // The new-session event keeps the clock time, not the value slot's placeholder 0.
        assertTrue(events[0].timestamp >= now && events[0].alwaysEnabled)
        val summary = events[1].data!!
        assertTrue(summary, summary.contains("\"session\":300000") && summary.contains("\"gameplay\":250000"))
        assertEquals(0L, prefs.getLong("TimeSummary.Gameplay.duration", 0))

        session.stopTracking()
        session.startTracking()
        assertEquals(5L, session.id)
        assertEquals(1, newSessions)
    }
}
