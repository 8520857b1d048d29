package app.galvalin

import app.analytics.AdEvent2
import app.compat.timeStamp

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
    ) : super("vg", TYPE, val1 = source, val2 = screenId, num1 = timeStamp)

    /** Fired when the promo data has no timestamp. */
    constructor() : super("promo-data", "data-ts-missing", timeStamp = timeStamp())

    private companion object {
        const val TYPE = "enter"
    }
}
