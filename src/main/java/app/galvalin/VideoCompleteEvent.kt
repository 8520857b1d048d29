package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when the user completes a video.
 * Type: `@cmd/vg-video/complete`
 * @param videoId identifier of the video
 * @param videoWatchTime watch time of the video in millis
 * @param videoTitle title of the video
 */
class VideoCompleteEvent(
    timeStamp: Long,
    videoId: String,
    videoWatchTime: Long,
    videoTitle: String?
) : AdEvent2(
    "vg-video", TYPE, value = timeStamp, p2 = videoId, p3 = videoWatchTime, data = videoTitle
) {
    private companion object {
        const val TYPE = "complete"
    }
}
