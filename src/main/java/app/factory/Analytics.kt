package app.factory

import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app's analytics entry point: events handed here go on to the first-party tracker.
 */
interface Analytics {
    fun logEvent(event: LogEvent)

    fun track(event: LogEvent) = logEvent(event)
}
