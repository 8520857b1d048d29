/*
 * Reports a user click to the media events object. Any IllegalStateException from the SDK is
 * swallowed, so the click goes unreported.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.InteractionType
import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class ClickMediaAdEventCallback(
    private val mediaEvents : MediaEvents,
) {
    operator fun invoke(){
        try {
            mediaEvents.adUserInteraction(InteractionType.CLICK)
        } catch (e : IllegalStateException) {
        }
    }
}
