package app.performance

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import configmodel.ConfigState
import kotlinx.coroutines.runBlocking
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.AnalyticsRegistry

@RunWith(RobolectricTestRunner::class)
class PerformanceSpansTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // The start opens the AppLoading span on the graph's tracker; the engine's activity reads
    // the same tracker, closes that span and times its own steps; with the config loaded the spans
    // go to the first-party queue as native-loading-time events.
    @Test
    fun theStartsLoadingSpanAndTheActivitysStepsGoToTheFirstPartyQueue() {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        (graph.remoteConfigRepository.get() as RemoteConfigRepositoryImpl).configFlow.setValue(ConfigState.Loaded)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val tracker = AnalyticsRegistry.performance()
        assertTrue(tracker.isTracking())
        tracker.stopTracking()
        assertFalse(tracker.isTracking())
        assertEquals(42, tracker.getOrCompute("OnCreateGame") { 42 })
        // A span that is no longer running can't be stopped again.
        assertTrue(runCatching { tracker.stopTracking() }.exceptionOrNull() is IllegalStateException)

        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build()
        val deadline = System.currentTimeMillis() + 5_000
        var spans = emptyList<String?>()
        while (spans.size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            spans = runBlocking { queue.analyticsEventsDao().getEvents(50) }.filter { it.eventId == "native-loading-time" }.map { it.p1 }
        }
        queue.close()
        // The compliance set-up the start times on the same tracker is there too; each span is
        // written on its own coroutine, so their order in the queue is not fixed.
        assertEquals(setOf("ProvideCompliance", "AppLoading", "OnCreateGame"), spans.toSet())
        assertEquals(3, spans.size)
    }
}
