package app.remoteconfig2

import analytics.AdEvent2
import provider.tracker.ThrowableFormatter

/**
 * Final, non-interaction event for a failed download; the label joins the base URL and the
 * formatted exception.
 */
class DownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    duration: Long?
) : AdEvent2(
    eventCategory = "remote-config",
    eventAction = "request-download-error",
    duration = duration,
    isFinal = true,
    libraryVersion = libraryVersion,
    label = "$baseUrl:${ThrowableFormatter.describe(exception)}",
    nonInteraction = true
)
