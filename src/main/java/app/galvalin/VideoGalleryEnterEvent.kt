package app.galvalin

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import app.compat.getTimeStamp

/**
 * Fired when the user navigates to the video gallery view.
 * Type: `@cmd/vg/enter`
 * @param source name of the source screen where the user initiated the navigation to the video gallery screen
 */

class VideoGalleryEnterEvent : AdEvent2 {

    constructor(
        source: String?,
        screenId: String?,
        timeStamp: Long
    ) : super("vg", TYPE, p1 = source, p2 = screenId, p3 = timeStamp)

    /** Fired when the promo data has no timestamp. */
    constructor() : super("promo-data", "data-ts-missing", value = getTimeStamp())

    private companion object {
        const val TYPE = "enter"
    }
}
