package engine

import app.compliance.update.UpdateEvent
import revenue.AdImpressionEvent2
import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app's analytics as the graph hands it out: first-party events go in through logEvent, and
 * the compliance module's step reports go in as "compliance" events.
 */
interface Analytics : app.factory.Analytics {
    /** The id the analytics service knows this app instance by; null while none is known. */
    fun getAnalyticsId(): String? = null

    fun report(event: UpdateEvent) = logEvent(LogEvent(groupId = "compliance", eventId = event.eventId))

    /** An ad's revenue (the mediation's ad-info events): an ad impression for the external trackers. */
    fun logAdRevenue(event: AdImpressionEvent2) = logEvent(event)
}
