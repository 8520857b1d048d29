package app.remoteconfig2

import analytics.AdEvent2

/**
 * Final, non-interaction success event; the base URL goes in url rather than label.
 */
class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    duration: Long?
) : AdEvent2(
    eventCategory = "remote-config",
    eventAction = "request-ok",
    duration = duration,
    isFinal = true,
    libraryVersion = libraryVersion,
    url = baseUrl,
    nonInteraction = true
)
