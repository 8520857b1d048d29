package app.remoteconfig2

import analytics.AdEvent2

/**
 * The label uses the exception's toString() directly, not ThrowableFormatter like the download
 * events.
 */
class ParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    duration: Long?
) : AdEvent2(
    eventCategory = "remote-config",
    eventAction = "request-parse-error",
    duration = duration,
    isFinal = true,
    libraryVersion = libraryVersion,
    label = "$baseUrl:$exception",
    nonInteraction = true
)
