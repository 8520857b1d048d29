package analytics

import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import errors.ErrorLogger
import sdk.common.base.core.analytics.event.LogEvent

/**
 * Collects the app's analytics events and hands each one to the trackers registered at start:
 * first-party events to the first-party tracker, external events to each external tracker.
 */
interface AnalyticsTracker {
    fun register(errorLogger: ErrorLogger, externalTrackers: List<ExternalAnalyticsTracker>)

    fun logEvent(event: LogEvent)

    fun logEvent(event: analytics.event.AnalyticsEvent)

    /** The first app instance id an external tracker reports; null while none has one. */
    fun getAnalyticsId(): String?
}
