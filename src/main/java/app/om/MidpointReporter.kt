/*
 * Reports the midpoint media event, ignoring any IllegalStateException the call throws.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal fun midpointReporter(mediaEvents: MediaEvents) {
    try {
        mediaEvents.midpoint()
    } catch (_: IllegalStateException) {
    }
}
