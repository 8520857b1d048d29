/*
 * Reports the third-quartile playback point. An IllegalStateException from the SDK is caught and
 * ignored.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class ThirdMediaAdEventCallback(
    private val mediaEvents: MediaEvents,
) {
    operator fun invoke(){
        try {
            mediaEvents.thirdQuartile()
        } catch (e : IllegalStateException){
        }
    }
}
