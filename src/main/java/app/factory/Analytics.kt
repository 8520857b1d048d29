package app.factory

import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app's analytics entry point: events handed here go on to the first-party tracker, and
 * external events to the external trackers (Firebase, AppsFlyer).
 */
interface Analytics {
    fun logEvent(event: LogEvent)

    /** Only the graph's Analytics has external trackers; another one drops the event. */
    fun logEvent(event: analytics.event.AnalyticsEvent) {}

    fun track(event: LogEvent) = logEvent(event)
}
