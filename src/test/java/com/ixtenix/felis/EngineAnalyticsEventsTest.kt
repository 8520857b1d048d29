package com.ixtenix.felis

import org.junit.ClassRule
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J12: the engine's own first-party events go through MainActivity into the app's event queue
// (felis.db), which uploads them to the backend in batches.
@RunWith(RobolectricTestRunner::class)
class EngineAnalyticsEventsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun engineEventsAreQueuedForUpload() {
        val main = app.startMainActivity()
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build().analyticsEventsDao()
        fun engineEvents() = runBlocking { queue.getEvents(100) }.filter { it.groupId == "engine" }

        main.addBqEvent(byteArrayOf(1, 2, 3))
        // A batch; null entries are skipped.
        main.addBqEvents(arrayOf(byteArrayOf(4), null, byteArrayOf(5)))
        idleUntil { engineEvents().size >= 3 }

        // Each event's bytes go as Base64 data, with the app's version; each is stored on its own, in no set order.
        assertEquals(
            listOf(Triple("bq", "AQID", "1.0"), Triple("bq", "BA==", "1.0"), Triple("bq", "BQ==", "1.0")),
            engineEvents().map { Triple(it.eventId, it.data, it.appVersion) }.sortedBy { it.second },
        )
        // No in-app event is pending.
        assertEquals("{}", main.getInAppEventData())
    }
}
