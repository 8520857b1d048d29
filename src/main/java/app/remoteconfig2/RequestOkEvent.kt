/*
 * Builds a priority, always-enabled remote-config event for a successful request. It carries the
 * base URL and uses the duration as its value.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    duration: Long?
) : AdEvent2(
    groupId = "remote-config",
    eventId = "request-ok",
    value = duration,
    isPriority = true,
    p1 = libraryVersion,
    p2 = baseUrl,
    alwaysEnabled = true
)
