/*
 * Polls the ad player's progress every 500 ms and emits an update only when its current time
 * differs from the last one emitted, stopping once the collecting coroutine is no longer active.
 */
package app.zenvavex

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

suspend fun FlowCollector<VideoProgressUpdate>.collectAdProgress(
    player: VideoPlayerWithAdPlayback
) {
    var lastEmittedTime = 0L

    while (currentCoroutineContext().isActive) {
        player.videoAdPlayer.adProgress.also { videoProgressUpdate ->
            if (lastEmittedTime != videoProgressUpdate.currentTimeMs) {
                lastEmittedTime = videoProgressUpdate.currentTimeMs
                emit(videoProgressUpdate)
            }
        }
        delay(500.milliseconds)
    }
}
