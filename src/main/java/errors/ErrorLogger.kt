package errors

import sdk.common.base.core.analytics.event.LogEvent

/** The tracker that the analytics hub hands each event to: the first-party tracker. */
fun interface ErrorLogger {
    fun logEvent(event: LogEvent)
}
