/*
 * Creates media events for the given ad session, returning null instead of propagating any
 * Throwable raised during creation.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal fun initMediaAdEventsCoroutine(adSession: AdSession): MediaEvents? =
    try {
        MediaEvents.createMediaEvents(adSession)
    } catch (_: Throwable) {
        null
    }
