/*
 * Reports media completion. An IllegalStateException from the SDK is caught and dropped without
 * any report.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class CompleteMediaAdEventCallback(
    private val mediaEvents : MediaEvents,
) {
    operator fun invoke(){
        try {
            mediaEvents.complete()
        } catch (e : IllegalStateException){
        }
    }
}
