package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when a video ad skips itself via clicking on the skip button.
 * Type: `@cmd/vg-ad-info/skip`
 * @param adType type of the video ad
 * @param videoId parent video id of the video session
 * @param videoSessionPosition playhead position of the video session in millis
 */
class VideoAdSkipEvent(
    timeStamp: Long,
    adType: String,
    videoId: String,
    videoSessionPosition: Long,
    loc: String?
) : AdEvent2(
    "vg-ad-info", TYPE, value = timeStamp, p1 = adType, p2 = videoId,
    p3 = videoSessionPosition, data = loc
) {
    private companion object {
        const val TYPE = "skip"
    }
}
