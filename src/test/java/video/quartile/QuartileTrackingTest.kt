package video.quartile

import ads.bridge.VideoEvent
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// While the VAST video plays, the player is polled every 100 ms; each quartile is reported
// once, at most one a tick, and the seconds left go to the countdown.
@RunWith(RobolectricTestRunner::class)
class QuartileTrackingTest {
    private var position = 0L

    // The player as the tracker reads it: a 30 s video at the current position.
    private val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayer::class.java)) { _, method, _ ->
        when (method.name) {
            "getDuration" -> 30_000L
            "getCurrentPosition" -> position
            else -> null
        }
    } as ExoPlayer

    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun eachQuartileIsReportedOnceAndTheSecondsLeftCountDown() {
        val events = mutableListOf<VideoEvent>()
        val secondsLeft = mutableListOf<Int>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        QuartileTracker(player, scope, { events += it }, { secondsLeft += it }).startTracking()

        position = 7_600
        tick()
        assertEquals(listOf(VideoEvent.VIDEO_FIRST_QUARTILE), events)
        // A seek past both other quartiles reports them on the next two ticks, each once.
        position = 24_000
        tick()
        assertEquals(listOf(VideoEvent.VIDEO_FIRST_QUARTILE, VideoEvent.VIDEO_MIDPOINT), events)
        position = 29_000
        tick(); tick(); tick()
        assertEquals(listOf(VideoEvent.VIDEO_FIRST_QUARTILE, VideoEvent.VIDEO_MIDPOINT, VideoEvent.VIDEO_THIRD_QUARTILE), events)
        assertEquals(1, secondsLeft.last())
        scope.cancel()
    }
}
