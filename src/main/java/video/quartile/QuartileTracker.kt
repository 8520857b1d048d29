/*
 * Polls an ExoPlayer about every 100 ms in a coroutine on the given scope. On each tick it reports
 * the whole seconds left and fires the first-quartile, midpoint and third-quartile events as
 * playback passes them. startTracking launches the loop and stores its job; the loop runs only
 * while that job is active and ends at the first check after it stops.
 */
package video.quartile

import androidx.media3.exoplayer.ExoPlayer
import ads.bridge.VideoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quartiles.Quartile
import kotlin.time.Duration.Companion.milliseconds

class QuartileTracker(
    private val exoPlayer: ExoPlayer,
    private val scope: CoroutineScope,
    private val onQuartileReached: (VideoEvent) -> Unit,
    private val onSecondTick: ((Int) -> Unit)? = null
) {

    internal var trackingJob: Job? = null
    /**
     * Holds the percents still to report, in Quartile declaration order; only 25, 50 and 75 are
     * removed once fired, so each of those events fires at most once per tracker.
     */
    private val pendingQuartiles = Quartile.entries.map { it.percent }.toMutableSet()

    fun startTracking() {
        trackingJob = scope.launch { trackQuartiles() }
    }

    private suspend fun trackQuartiles() {
        trackingJob?.takeIf { it.isActive }?.let {
            while (true) {
                // The player is read on the main thread
                val (duration, pos) = withContext(Dispatchers.Main) {
                    exoPlayer.duration to exoPlayer.currentPosition
                }

                // Remaining time is truncated to whole seconds, so 59900 ms left reports 59.
                onSecondTick?.invoke(
                    (duration - pos).milliseconds.inWholeSeconds.toInt()
                )

                // For example, 61000 of 120000 ms gives 50; if 25 is still pending it fires first
                // and the midpoint follows on the next tick, so at most one event fires per tick.
                val percentage = ((pos * 100) / duration).toInt()

                pendingQuartiles.firstOrNull { percentage >= it }?.let { check ->
                    when (check) {
                        25 -> VideoEvent.VIDEO_FIRST_QUARTILE
                        50 -> VideoEvent.VIDEO_MIDPOINT
                        75 -> VideoEvent.VIDEO_THIRD_QUARTILE
                        else -> null
                    }?.let {
                        onQuartileReached(it)

                        pendingQuartiles.remove(check)
                    }
                }

                delay(100.milliseconds)

                if (trackingJob?.isActive != true) break
            }
        }
    }
}
