package videogallery.core

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.videogallery4.VideoGalleryDependencies
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.talkingtomtimerush.R
import org.junit.ClassRule
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import modules.CoreModule
import navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J92: the engine calls MainActivity.onEnterVideoGallery/onExitVideoGallery (trackEnter/trackExit
// in the gallery scope) and openVideoGallery (open).
@RunWith(RobolectricTestRunner::class)
class VideoGalleryTrackTest {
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

    // J92/J93 from the start: the engine enters and leaves the gallery (onEnter/onExitVideoGallery),
    // then opens it on its showcase (openVideoGallery); the showcase screen is the navigation's
    // destination until back returns to the game.
    @Test
    fun engineTracksEnterAndExitAndOpensTheShowcase() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        // The gallery's own session (the app graph's, held since the gallery's first use).
        val session = FelisVideoGallery.session
        session.setScene(Session.Scene.Gameplay)

        main.onEnterVideoGallery("cinema")
        idleUntil { session.scene == Session.Scene.VideoGallery }
        assertEquals(Session.Scene.VideoGallery, session.scene)
        main.onExitVideoGallery()
        idleUntil { session.scene == Session.Scene.Gameplay }
        assertEquals(Session.Scene.Gameplay, session.scene)

        main.openVideoGallery("o7internal://videogallery/jw/showcase", "iap")
        idleUntil { main.navigation.currentDestinationId == R.id.nav_jw_videogallery_showcase }
        assertEquals(R.id.nav_jw_videogallery_showcase, main.navigation.currentDestinationId)
        assertEquals(Session.Scene.VideoGallery, session.scene)
        // The showcase asks the app's backend for the gallery's config, signed (J94).
        idleUntil { backend.requests.any { it.path == "/rest/ad/video-gallery/jw/config" && it.code != 0 } }
        val config = backend.requests.first { it.path == "/rest/ad/video-gallery/jw/config" }
        assertEquals(200, config.code)
        assertTrue(config.query.keys.containsAll(listOf("u", "t", "s")))

        main.onBackPressed()
        idleUntil { session.scene == Session.Scene.Gameplay }
        assertEquals(R.id.felis_navigation_start_destination, main.navigation.currentDestinationId)
        assertEquals(Session.Scene.Gameplay, session.scene)

        // Neither the engine nor the config names a gallery: nothing opens.
        main.openVideoGallery(null, "iap")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.felis_navigation_start_destination, main.navigation.currentDestinationId)

        // A link into another app goes to that app, not to a screen of the gallery.
        main.openVideoGallery("vnd.youtube:abc", "iap")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("vnd.youtube:abc", shadowOf(main).nextStartedActivity.dataString)
        assertEquals(R.id.felis_navigation_start_destination, main.navigation.currentDestinationId)
    }

    // J93: every screen the galleries navigate to is a destination of the activity's navigation,
    // with the ids the gallery links carry.
    @Test
    fun theGalleriesScreensAreReachableWithTheirIds() {
        val navigation = app.startMainActivity().navigation
        val screens = listOf(
            Destination.VideoGalleryShowcaseDestination.videoGalleryShowcaseDestination,
            Destination.DeepLinkDestination("o7internal://videogallery/jw/showcase"),
            Destination.DeepLinkDestination("o7internal://videogallery/jw/playlist/pl1"),
            Destination.SourceUrlDestination(R.string.felis_navigation_jw_videogallery_playlist_url, mapOf("id" to "pl1")),
            Destination.UrlDestination(R.string.felis_navigation_jw_videogallery_player_url, mapOf("id" to "v1")),
            Destination.JwCinemaDestination(videoId = "v1"),
            Destination.JwIapDestination(videoId = "v1", iapString = "coins"),
            Destination.WebViewVideoGalleryDestination("https://gallery.example/v1"),
        )
        screens.forEach { assertTrue(navigation.canNavigate(it)) }
        // A player link without its video id is no screen.
        assertFalse(navigation.canNavigate(Destination.DeepLinkDestination("felis://navigation/video-gallery-player")))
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
