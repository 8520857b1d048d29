package analytics

import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import errors.ErrorLogger
import sdk.common.base.core.analytics.event.LogEvent

/**
 * Collects the app's analytics events and hands each one to the trackers registered at start.
 */
interface AnalyticsTracker {
    fun register(errorLogger: ErrorLogger, externalTrackers: List<ExternalAnalyticsTracker>)

    fun logEvent(event: LogEvent)
}
