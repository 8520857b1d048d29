/*
 * Reports playback start with the stored duration and volume, calling the media events directly
 * rather than going through a controller.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class StartMediaAdEventJob(
    private val mediaEvents : MediaEvents,
    private val duration : Float,
    private val volume : Float,
) {
    suspend operator fun invoke(){
        try {
            mediaEvents.start(duration, volume)
        } catch (e : IllegalStateException) {
        }
    }
}
