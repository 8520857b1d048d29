/*
 * Builds the remote-config request-start event. Unlike the others, it passes neither isPriority
 * nor alwaysEnabled, so both keep their defaults.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    duration: Long?
) : AdEvent2(
    groupId = "remote-config",
    eventId = "request-start",
    value = duration,
    p1 = libraryVersion,
    p2 = baseUrl
)
