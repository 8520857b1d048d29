/*
 * Builds a priority parse-failure event. Unlike the other events, its p2 uses the exception's own
 * string form instead of ThrowableFormatter.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

class ParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    duration: Long?
) : AdEvent2(
    groupId = "remote-config",
    eventId = "request-parse-error",
    value = duration,
    isPriority = true,
    p1 = libraryVersion,
    p2 = "$baseUrl:$exception",
    alwaysEnabled = true
)
