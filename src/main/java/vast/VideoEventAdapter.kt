package vast

import event.VideoEvent

/**
 * Lets a VastController be passed wherever a (VideoEvent) -> Unit is expected.
 */
internal class VideoEventAdapter(
    private val receiver: VastController
) : Function1<VideoEvent, Unit> {
    override fun invoke(event: VideoEvent) {
        receiver.onVideoEvent(event)
    }
}
