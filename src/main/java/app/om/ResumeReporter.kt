/*
 * Reports a resume media event, ignoring any IllegalStateException the call throws.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal fun resumeReporter(mediaEvents: MediaEvents) {
    try {
        mediaEvents.resume()
    } catch (_: IllegalStateException) {
    }
}
