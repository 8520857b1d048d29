/*
 * Builds an always-enabled error-group event for a failed parse. It carries a detailed description
 * of the exception and the given data string in p5.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import provider.tracker.ThrowableFormatter

class ParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String
) : AdEvent2(
    groupId = "remote-config-error",
    eventId = "request-parse-error-details",
    p1 = libraryVersion,
    p2 = "$baseUrl:${ThrowableFormatter.describeDetailed(exception)}",
    p5 = data,
    alwaysEnabled = true
)
