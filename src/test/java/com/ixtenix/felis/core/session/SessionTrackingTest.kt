package com.ixtenix.felis.core.session

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTrackingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // The app comes back 5 minutes after a 5-minute session (the 4th) ended: the session of the
    // app graph built at start starts a new one and reports the last one and its scene times to the
    // first-party queue; a resume within 3 minutes keeps the session.
    @Test
    fun resumeAfterTheTimeoutStartsANewSessionAndReportsTheLastOne() {
        val prefs = app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        prefs.edit().putLong("Session.id", 4).putLong("Session.start", now - 600_000)
            .putLong("Session.end", now - 300_000).putLong("TimeSummary.Gameplay.duration", 250_000).commit()
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        // The engine's activity starts tracking the graph's session as it is created.
        val session = AppComponent.get().getSession()
        var newSessions = 0
        session.addListener { newSessions++ }

        session.startTracking()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(5L, session.id)
        assertEquals(1, newSessions)
        assertEquals(0L, prefs.getLong("TimeSummary.Gameplay.duration", 0))
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build()
        val deadline = System.currentTimeMillis() + 5_000
        var queued = runBlocking { queue.analyticsEventsDao().getEvents(10) }
        while (queued.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            queued = runBlocking { queue.analyticsEventsDao().getEvents(10) }
        }
        queue.close()
        assertEquals(setOf("new-session", "time-summary"), queued.map { it.eventId }.toSet())
        assertEquals(300_000L, queued.first { it.eventId == "new-session" }.value)
        val summary = queued.first { it.eventId == "time-summary" }.data!!
        assertTrue(summary, summary.contains("\"session\":300000") && summary.contains("\"gameplay\":250000"))

        session.stopTracking()
        session.startTracking()
        assertEquals(5L, session.id)
        assertEquals(1, newSessions)
    }
}
