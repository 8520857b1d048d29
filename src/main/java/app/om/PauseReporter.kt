/*
 * Reports a pause media event, ignoring any IllegalStateException the call throws.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal fun pauseReporter(mediaEvents: MediaEvents) {
    try {
        mediaEvents.pause()
    } catch (_: IllegalStateException) {
    }
}
