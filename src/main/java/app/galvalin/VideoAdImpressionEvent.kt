package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when a video ad successfully loaded or the shown video ad is firing a touch event on its own.
 *  Type: `@cmd/vg-ad/impression`
 * @param type type of the video ad
 * @param videoId parent video id of the video session
 * @param sessionPosition playhead position of the video session in millis
 * @param extra additional event specific data
 */
class VideoAdImpressionEvent(
    type: String,
    videoId: String,
    sessionPosition: Long,
    extra: String?
) : AdEvent2(
    "vg-ad", TYPE,
    p1 = type,
    p2 = videoId,
    p3 = sessionPosition,
    data = extra
) {
    /**
     * Unlike click and skip, no timeStamp is passed here; type goes to val1, extra into data.
     */
    private companion object {
        const val TYPE = "impression"
    }
}
