/*
 * Builds a priority, always-enabled remote-config event for a failed download. It carries the
 * duration as its value and the base URL with a short description of the exception.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import provider.tracker.ThrowableFormatter

class DownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    duration: Long?
) : AdEvent2(
    groupId = "remote-config",
    eventId = "request-download-error",
    value = duration,
    isPriority = true,
    p1 = libraryVersion,
    p2 = "$baseUrl:${ThrowableFormatter.describe(exception)}",
    alwaysEnabled = true
)
