package analytics

import app.compliance.update.UpdateEvent
import errors.ErrorLogger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.AnalyticsFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import sdk.common.base.core.analytics.event.LogEvent

class AnalyticsHubTest {

    // The graph's Analytics goes through the tracker: events logged before the trackers are
    // registered wait and go out in order once they are; a compliance step report goes in as a
    // "compliance" event.
    @Test
    fun eventsBeforeRegisterWaitAndGoOutInOrder() {
        val tracker = AnalyticsTrackerImpl(CoroutineScope(Dispatchers.Unconfined))
        val analytics = AnalyticsFactory(Provider { tracker }).get()
        val seen = mutableListOf<String>()

        analytics.logEvent(LogEvent("session", "first"))
        analytics.report(UpdateEvent("update-unpack-fail"))
        assertEquals(emptyList<String>(), seen)

        tracker.register(ErrorLogger { seen += "${it.groupId}/${it.eventId}" }, emptyList())
        analytics.logEvent(LogEvent("game", "after"))

        assertEquals(listOf("session/first", "compliance/update-unpack-fail", "game/after"), seen)
    }
}
