package provider.tracker

import app.net.describeError
import app.net.stackTraceToString

/**
 * Formats a failure for the remote config's events: [describe] is the short form (HTTP code,
 * "timeout", "reset"), [describeDetailed] the stack trace.
 */
object ThrowableFormatter {
    fun describe(error: Throwable): String = error.describeError()

    fun describeDetailed(error: Throwable): String = stackTraceToString(error)
}
