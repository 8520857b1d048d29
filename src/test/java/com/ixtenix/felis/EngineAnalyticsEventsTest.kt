package com.ixtenix.felis

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The engine's own first-party events go through MainActivity into the app's event queue
// (felis.db), which uploads them, signed, to the backend and empties.
@RunWith(RobolectricTestRunner::class)
class EngineAnalyticsEventsTest {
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
    }

    @Test
    fun engineEventsAreQueuedThenUploadedSigned() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build().analyticsEventsDao()
        fun engineEvents() = runBlocking { queue.getEvents(100) }.filter { it.groupId == "engine" }
        val uploads = { backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 } }
        fun uploaded(data: String) = uploads().firstOrNull { it.body.contains("\"$data\"") }

        main.addBqEvent(byteArrayOf(1, 2, 3))
        // A batch; null entries are skipped.
        main.addBqEvents(arrayOf(byteArrayOf(4), null, byteArrayOf(5)))
        idleUntil { listOf("AQID", "BA==", "BQ==").all { uploaded(it) != null } && engineEvents().isEmpty() }

        // Each event's bytes go as Base64 data of an engine "bq" event, uploaded in batches the
        // backend takes (signed with the event magic), then gone from the queue.
        for (data in listOf("AQID", "BA==", "BQ==")) {
            val upload = uploaded(data)!!
            assertTrue(upload.body, upload.body.contains("\"eid\":\"bq\""))
            assertTrue(upload.query.keys.containsAll(listOf("u", "t", "s")))
        }
        assertEquals(emptyList<Any>(), engineEvents())
        // No in-app event is pending.
        assertEquals("{}", main.getInAppEventData())
    }
}
