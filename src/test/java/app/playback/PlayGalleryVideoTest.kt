package app.playback

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.videogallery.VideoGalleryRepository
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.talkingtomtimerush.R
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.view.JWPlayerView
import com.squareup.moshi.Moshi
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videogallery.core.openCinemaFromEngine
import java.io.File
import java.io.RandomAccessFile

// From the start: the engine opens a cinema video; the screen's player (the player view's)
// plays the item's media through the SDK copy's native host (ExoPlayerController over media3), the
// player's listeners hear it play and tick (play and complete come back as the page's playback
// events through the copy's PlaybackEventHandler, PlayerEventParser and ErrorDispatcher), and when it ends the gallery hands the video's finish
// data back to the engine.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PlayGalleryVideoTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
    }

    /** Three seconds of silent 8 kHz mono PCM. */
    private fun silentWav(file: File): File {
        val bytes = 8000 * 2 * 3
        RandomAccessFile(file, "rw").use { out ->
            fun int32(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun int16(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            out.writeBytes("RIFF"); int32(36 + bytes); out.writeBytes("WAVEfmt "); int32(16)
            int16(1); int16(1); int32(8000); int32(16000); int16(2); int16(16)
            out.writeBytes("data"); int32(bytes); out.write(ByteArray(bytes))
        }
        return file
    }

    @Test
    fun cinemaVideoPlaysThroughTheNativeHostAndHandsBackFinishData() {
        backend.answer("/rest/ad/video-gallery/jw/config", "{\"playerConfig\":\"{\\\"autostart\\\":true}\"}")
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val engine = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer")
            .apply { isAccessible = true }.get(main) as UnityPlayer
        val results = mutableListOf<String?>()
        main.navigation.observeResults(main) { _, _, data -> results.add(data?.getString("videoFinish")); false }

        val cinema = main.openCinemaFromEngine()
        val player = cinema.requireView().findViewById<JWPlayerView>(R.id.cinemaContainer)!!.getPlayer(cinema.viewLifecycleOwner)
        val heard = mutableListOf<String>()
        player.addListeners(object : VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnTimeListener, VideoPlayerEvents.OnCompleteListener {
            override fun onPlay(event: PlayEvent) { heard += "play ${event.player.duration}" }
            override fun onTime(event: TimeEvent) { if (heard.lastOrNull() != "time") heard += "time" }
            override fun onComplete(event: CompleteEvent) { heard += "complete at ${event.player.position}" }
        }, EventType.PLAY, EventType.TIME, EventType.COMPLETE)

        // The screen's data as its view model makes it: the gallery's config from the app's backend
        // and the video's media. The video host's delivery API is a fixed public address that no
        // setting points elsewhere, so its answer for v1 (one item whose source is a local file) is
        // handed in here.
        val repository = cinema.viewModel.let { model ->
            model.javaClass.getDeclaredField("repository").apply { isAccessible = true }.get(model) as VideoGalleryRepository
        }
        val media = silentWav(File(app.cacheDir, "v1.wav"))
        val mediaResponse = Moshi.Builder().build().adapter(MediaResponse::class.java)
            .fromJson("{\"title\":\"One\",\"playlist\":[{\"mediaid\":\"v1\",\"sources\":[{\"file\":\"${media.toURI()}\"}]}]}")!!
        // The app's client hands its results over on the main looper, which runs while it works.
        val loading = CoroutineScope(Dispatchers.IO).async { repository.loadMedia(mediaResponse, repository.getConfig(), "v1") }
        idleUntil { loading.isCompleted }
        val playerConfig = loading.getCompleted()
        cinema.showData(playerConfig)

        idleUntil { heard.lastOrNull()?.startsWith("complete") == true }
        assertEquals(listOf("play 3.0", "time", "complete at 3.0"), heard)
        // The screen puts back the manifest's orientation; the system answers with a configuration change.
        shadowOf(Looper.getMainLooper()).idle()
        main.onConfigurationChanged(main.resources.configuration)
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_start_destination }
        idleUntil { !engine.isPaused }
        // The played seconds are those the time ticks landed in (the silent audio plays faster than
        // the ticks come): at least the last one, at most the three of the video.
        val finish = JSONObject(results.single()!!)
        assertEquals("auto", finish.getString("exitReason"))
        assertTrue(finish.getInt("uniqueVideoSecondsPlayed") in 1..3)
        assertFalse(engine.isPaused)
    }
}
