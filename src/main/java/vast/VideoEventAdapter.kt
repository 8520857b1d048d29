/*
 * Adapts VastController.onVideoEvent into a plain function so it can be passed wherever a
 * (VideoEvent) -> Unit callback is expected.
 */
package vast

import ads.bridge.VideoEvent

class VideoEventAdapter(
    private val receiver: VastController
) : Function1<VideoEvent, Unit> {
    override fun invoke(event: VideoEvent) {
        receiver.onVideoEvent(event)
    }
}
