package app.playback

import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.player.listeners.PlayerListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

// The error path: the native host's media3 player fails on media it can't read; the copy's
// dispatcher hands the error to each player listener, then the idle state.
@RunWith(RobolectricTestRunner::class)
class PlayerEventDispatcherTest {
    @Test
    fun aMissingMediaFileReachesEachPlayerListenerAsAnError() {
        val context = RuntimeEnvironment.getApplication()
        val trackSelector = DefaultTrackSelector(context)
        val player = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).setTrackSelector(trackSelector).build()
        val host = ExoPlayerController(player, PlayerEventDispatcher(player, object : PlayerMetricsListener {}), trackSelector)
        val heard = List(2) { mutableListOf<String>() }
        heard.forEach { seen ->
            host.eventDispatcher.playerListeners.add(object : PlayerListener {
                override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) { seen += "state $playWhenReady $playbackState" }
                override fun onError(error: Exception) { seen += "error" }
                override fun onCompleted() { seen += "first frame" }
                override fun onPlaybackInfo(videoSize: VideoSize) {}
            })
        }

        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(context.cacheDir, "missing.wav"))))
        player.prepare()
        host.setPlayWhenReady(true)
        val end = System.nanoTime() + 20_000_000_000L
        while (!heard[1].contains("error") && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }

        shadowOf(Looper.getMainLooper()).idle()

        // Both listeners hear the error, then the player going idle, and no frame; the duration
        // stays unknown, which reads as 0.
        heard.forEach {
            assertEquals(listOf("error", "state true 1"), it.takeLast(2))
            assertFalse(it.contains("first frame"))
        }
        assertEquals(0L, host.duration)
        player.release()
    }
}
