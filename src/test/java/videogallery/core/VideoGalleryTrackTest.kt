package videogallery.core

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.talkingtomtimerush.R
import org.junit.ClassRule
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import javax.inject.Provider
import navigation.Destination
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import com.jwplayer.pub.view.JWPlayerView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine calls MainActivity.onEnterVideoGallery/onExitVideoGallery (trackEnter/trackExit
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

    // From the start: the engine enters and leaves the gallery (onEnter/onExitVideoGallery),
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
        // The showcase asks the app's backend for the gallery's config, signed.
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

    // From the start: the config names the app's gallery; the engine is told the gallery is
    // ready, and opening it without a link opens the named one.
    @Test
    fun theConfigsGalleryIsReadyAndOpensWhenTheEngineNamesNone() {
        UnityPlayer.sentMessages.clear()
        val base = "http://127.0.0.1:${backend.port}"
        val config = "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"$base\"}," +
            "\"videoGallery\":{\"galleryId\":\"o7internal://videogallery/jw/showcase\"}}"
        // The config host answers with the same config.
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startMainActivity(backend = backend, config = config)
        processInForeground(true)
        main.readyToReceiveMessages()
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_SetVideoGalleryReady" && it.message == "true" } }
        assertEquals("true", UnityPlayer.sentMessages.last { it.method == "_SetVideoGalleryReady" }.message)

        main.openVideoGallery(null, "iap")
        idleUntil { main.navigation.currentDestinationId == R.id.nav_jw_videogallery_showcase }
        assertEquals(R.id.nav_jw_videogallery_showcase, main.navigation.currentDestinationId)
        main.onBackPressed()
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_start_destination }
    }

    // Every screen the galleries navigate to is a destination of the activity's navigation,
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

    /** The video host's delivery API (a fixed public address the code names) answered by the loopback backend. */
    private fun videoHostIsThisMachine() {
        val graph = AppComponent.instance!!
        val retrofit = graph.httpRequestFactory.get()
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            val local = url.newBuilder().scheme("http").host("127.0.0.1").port(backend.port).build()
            chain.proceed(if (url.host == "cdn.jwplayer.com") chain.request().newBuilder().url(local).build() else chain.request())
        }.build()
        val redirected = retrofit.newBuilder().client(client).build()
        graph.httpRequestFactory = Provider { redirected }
    }

    private fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    // From the start: the showcase shows the config's featured videos and a row for each
    // other playlist, read from the backend and the video host; a tap on a featured video opens
    // its player.
    @Test
    fun showcaseShowsFeaturedVideosAndPlaylistRowsAndOpensAFeaturedVideo() {
        val base = "http://127.0.0.1:${backend.port}"
        fun video(id: String) = "{\"mediaid\":\"$id\",\"title\":\"Video $id\",\"image\":\"$base/img/$id.jpg\",\"sources\":[{\"file\":\"$base/$id.m3u8\"}]}"
        backend.answer("/rest/ad/video-gallery/jw/config", "{\"playerConfig\":\"{}\",\"content\":[{\"playlistId\":\"feat\",\"featured\":true},{\"playlistId\":\"top\"}]}")
        backend.answer("/v2/playlists/feat", "{\"feedid\":\"feat\",\"playlist\":[${video("f1")},${video("f2")}]}")
        backend.answer("/v2/playlists/top", "{\"feedid\":\"top\",\"title\":\"Top videos\",\"playlist\":[${video("t1")}]}")
        val main = app.startMainActivity(backend = backend, beforeCreate = { videoHostIsThisMachine() })
        processInForeground(true)

        main.openVideoGallery("o7internal://videogallery/jw/showcase", "iap")
        fun texts() = main.window.decorView.all().filterIsInstance<TextView>().map { it.text.toString() }
        idleUntil { "Top videos" in texts() }
        assertTrue("Top videos" in texts())
        assertTrue(backend.requests.any { it.path == "/v2/playlists/feat" && it.code == 200 })
        val featured = main.window.decorView.all().filterIsInstance<ImageView>().filter { it.id == R.id.imageView }
        assertEquals(2, featured.size)

        featured.first().performClick()
        idleUntil { main.navigation.currentDestinationId == R.id.nav_jw_videogallery_player }
        assertEquals(R.id.nav_jw_videogallery_player, main.navigation.currentDestinationId)
    }

    // From the start: the player screen's fullscreen switch makes the player view fill its
    // frame and the way back restores its size; the frame lays the view out throughout.
    @Test
    fun playerScreenGoesFullscreenAndBack() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        main.openVideoGallery("o7internal://videogallery/jw/player/pl1/v1", "iap")
        idleUntil { main.navigation.currentDestinationId == R.id.nav_jw_videogallery_player }
        val view = main.findViewById<JWPlayerView>(R.id.jwPlayerViewContainer)!!
        val player = view.getPlayer(main)
        val height = view.layoutParams.height

        player.setFullscreen(true, true)
        idleUntil { !view.isLayoutRequested }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
        assertEquals((view.parent as View).height, view.height)
        player.setFullscreen(false, true)
        idleUntil { !view.isLayoutRequested }
        assertEquals(height, view.layoutParams.height)
    }

    // From the start: the engine enters the gallery for a cinema video and opens it; the cinema
    // screen's playback progress counts each new whole second once (second 0 never); when the video
    // completes, its finish data comes back (a completed video reads "auto") and the engine resumes.
    @Test
    fun cinemaVideoCountsWholeSecondsAndHandsBackFinishData() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer")
            .apply { isAccessible = true }.get(main) as UnityPlayer
        val results = mutableListOf<String?>()
        main.navigation.observeResults(main) { _, _, data -> results.add(data?.getString("videoFinish")); false }

        val cinema = main.openCinemaFromEngine()
        cinema.tracker.onNewVideo("playlist-1", VideoGalleryTracker.PlayTrigger.Cinema, null)
        cinema.tracker.onVideoPlay(60, "v1")
        listOf(0.2, 1.1, 1.6, 2.0, 3.4).forEach { cinema.tracker.onPlaybackProgress(60.0, it) }
        cinema.tracker.onVideoComplete("v1")
        // The screen puts back the manifest's orientation; the system answers with a configuration change.
        shadowOf(Looper.getMainLooper()).idle()
        main.onConfigurationChanged(main.resources.configuration)
        idleUntil { main.navigation.currentDestinationId == R.id.felis_navigation_start_destination }
        idleUntil { !player.isPaused }
        assertFalse(player.isPaused)
        assertEquals(
            listOf("{\"totalVideoPlayTime\":3,\"uniqueVideoSecondsPlayed\":3,\"exitReason\":\"auto\"}"),
            results)
        main.onExitVideoGallery()
    }
}
