package errors

import sdk.common.base.core.analytics.event.LogEvent

/** Where the analytics tracker writes each event for the crash reports. */
fun interface ErrorLogger {
    fun logEvent(event: LogEvent)
}
