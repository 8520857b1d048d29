package app.remoteconfig2

import analytics.AdEvent2
import provider.tracker.ThrowableFormatter

/**
 * Separate error category; the raw data that failed to parse is sent as details.
 */
class ParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String
) : AdEvent2(
    eventCategory = "remote-config-error",
    eventAction = "request-parse-error-details",
    libraryVersion = libraryVersion,
    label = "$baseUrl:${ThrowableFormatter.describeDetailed(exception)}",
    details = data,
    nonInteraction = true
)
