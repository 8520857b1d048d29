package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when the user clicks on a video ad.
 * Type: `@cmd/vg-ad/click`
 * @param videoId parent video id of the video session
 * @param videoSessionPosition playhead position of the video session in millis
 * @param videoAd identifier of the video ad
 */
class VideoAdClickEvent(
    timeStamp: Long,
    adType: String,
    videoId: String,
    videoSessionPosition: Long,
    videoAd: String?
) : AdEvent2(
    "vg-ad", TYPE, value = timeStamp, p1 = adType, p2 = videoId,
    p3 = videoSessionPosition, data = videoAd
) {
    private companion object {
        const val TYPE = "click"
    }
}
