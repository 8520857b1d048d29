package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when the user navigates out of the video gallery view.
 * Type: `@cmd/vg/exit`
 * @param timeSpentWatching time spent on watching videos in millis
 */
class VideoGalleryExitEvent(
    timeStamp: Long,
    uniqueVideos: String,
    completedVideos: String,
    sessionPosition: Long,
    timeSpentWatching: Long
) : AdEvent2(
    "vg", TYPE, value = timeStamp, p1 = uniqueVideos, p2 = completedVideos,
    p3 = sessionPosition, p4 = timeSpentWatching
) {
    /**
     * Counts are passed as strings in val1/val2; sessionPosition in num1, watch time in num2.
     */
    private companion object {
        const val TYPE = "exit"
    }
}
