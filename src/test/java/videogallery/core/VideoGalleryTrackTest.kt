package videogallery.core

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.videogallery4.VideoGalleryDependencies
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import kotlinx.coroutines.launch
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J92: the engine calls MainActivity.onEnterVideoGallery/onExitVideoGallery (trackEnter/trackExit
// in the gallery scope) and openVideoGallery (open).
@RunWith(RobolectricTestRunner::class)
class VideoGalleryTrackTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    /**
     * The gallery core is made once a process, from the graph it first meets; an earlier test's
     * start in this test process made it from that test's graph. This test is a new process: its
     * core is made again, from this test's graph.
     */
    private fun newGalleryCore() {
        val holder = FelisVideoGallery.holder
        holder.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
            .set(holder, { VideoGalleryDependencies.create() })
        val uninitialized = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        holder.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(holder, uninitialized)
    }

    @Test
    fun enterAndExitTrackASessionAndRestoreTheScene() {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        newGalleryCore()
        val session = graph.getSession()
        session.setScene(Session.Scene.Gameplay)
        val prefs = app.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)

        FelisVideoGallery.dependencies.scope.launch { FelisVideoGallery.trackEnter("cinema") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Session.Scene.VideoGallery, session.scene)
        assertEquals(1L, prefs.getLong("video-gallery-sequence", 0L))

        FelisVideoGallery.dependencies.scope.launch { FelisVideoGallery.trackExit() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Session.Scene.Gameplay, session.scene)
        assertFalse(prefs.contains("video-gallery-session"))

        // The config names no gallery and the engine names none: the open fails.
        var failed = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FelisVideoGallery.open(activity, null, "iap", onFail = { failed = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failed)
    }

    // J95: a cinema video counts each new whole second once; its finish data goes back as JSON
    // and the open session is persisted as it plays.
    @Test
    fun cinemaVideoCountsWholeSecondsAndHandsBackFinishData() {
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        val tracker = VideoGalleryDependencies.create().tracker
        tracker.startSession("cinema", VideoGalleryTracker.TrackerOrigin.JwPlayer, "")
        tracker.init {}
        tracker.onNewVideo("playlist-1", VideoGalleryTracker.PlayTrigger.Cinema, null)
        tracker.onVideoPlay(60, "video-1")
        // Several progress reports a second; second 0 never counts.
        listOf(0.2, 1.1, 1.6, 2.0, 3.4).forEach { tracker.onPlaybackProgress(60.0, it) }

        assertEquals(
            "{\"totalVideoPlayTime\":3,\"uniqueVideoSecondsPlayed\":3,\"exitReason\":\"manually\"}",
            tracker.finishDataJson(VideoGalleryTracker.CloseReason.Manually)
        )
        val prefs = app.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("video-gallery-video", "")!!.contains("\"secondsWatched\":3"))
        tracker.endSession()
    }
}
