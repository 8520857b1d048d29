/*
 * Reports the first-quartile media event, silently dropping any IllegalStateException the call
 * throws.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal fun firstQuartileReporter(mediaEvents: MediaEvents) {
    try {
        mediaEvents.firstQuartile()
    } catch (_: IllegalStateException) {
    }
}
