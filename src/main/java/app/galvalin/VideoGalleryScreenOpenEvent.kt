package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * Fired when the user opens a screen of the video gallery.
 * Type: `@cmd/vg/screen-open`
 * @param comingFromScreen name of the previous screen the user came from
 * @param currentVGScreen name of the next screen where the user moved to
 * @param position time when the user opened a new screen inside the video gallery in millis
 */
class VideoGalleryScreenOpenEvent(
    position: Long?,
    comingFromScreen: String?,
    currentVGScreen: String,
    sessionPosition: Long
) : AdEvent2(
    "vg", TYPE, value = position, p1 = comingFromScreen, p2 = currentVGScreen,
    p3 = sessionPosition
) {
    /**
     * The nullable position is passed as the event timeStamp, while sessionPosition goes to num1.
     */
    private companion object {
        const val TYPE = "screen-open"
    }
}
