/*
 * A suspending wrapper that forwards the stored media events and volume to the controller's volume
 * handler.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class VolumeMediaAdEventJob(
    private val controller : OmController,
    private val mediaEvents : MediaEvents,
    private val volume : Float,
) {
    suspend operator fun invoke(){
        controller.volumeMediaAdEvent(mediaEvents, volume)
    }
}
