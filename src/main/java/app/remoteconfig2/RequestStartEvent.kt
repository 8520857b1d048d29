package app.remoteconfig2

import analytics.AdEvent2

/**
 * Opening event of a request: not final, and it passes no nonInteraction flag.
 */
class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    duration: Long?
) : AdEvent2(
    eventCategory = "remote-config",
    eventAction = "request-start",
    duration = duration,
    libraryVersion = libraryVersion,
    url = baseUrl
)
