/*
 * A suspending wrapper that forwards the stored media events to the controller's third-quartile
 * handler.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class ThirdMediaAdEventJob(
    private val controller : OmController,
    private val mediaEvents : MediaEvents,
) {
    suspend operator fun invoke(){
        controller.thirdMediaAdEvent(mediaEvents)
    }
}
