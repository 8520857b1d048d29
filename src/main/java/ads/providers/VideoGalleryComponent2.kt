/*
 * Declares what a video gallery dependency graph hands out. It provides view models for the
 * cinema, playlist, showcase and player screens, and inject methods that fill each screen's
 * fragment. It also supplies a tracker, an interstitial controller, a session and other shared
 * objects. An instance is reached through the companion's componentHolder, one
 * ActivityInstanceCache shared by every user of the interface.
 */
package ads.providers

import app.ads.EnvironmentInfo
import app.util4.ActivityInstanceCache
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel
import io.InterstitialController
import app.orientation.OrientationListener

internal interface VideoGalleryComponent2 {

    fun getNavigator(): EnvironmentInfo

    /**
     * The get…Factory methods return view model instances themselves, not factories; fragments are
     * passed in already created to the inject methods.
     */
    fun getCinemaFactory(): CinemaViewModel

    fun injectCinema(cinemaFragment: CinemaFragment)

    fun getPlaylistFactory(): PlaylistViewModel

    fun getPlaylistRepository(): OrientationListener

    fun injectPlaylist(playlistFragment: PlaylistFragment)

    fun getShowCaseFactory(): ShowCaseViewModel

    fun injectShowCase(showCaseFragment: ShowCaseFragment)

    fun getPlayerFactory(): PlayerViewModel

    fun getVideoGalleryTracker(): VideoGalleryTracker

    fun injectPlayer(videoPlayerFragment: PlayerFragment)

    fun getInterstitial(): InterstitialController

    fun getSession(): Session

    companion object {
        /**
         * Lives in the companion, so all callers read and write this single cache; the component
         * is reachable through it only after something stores one there.
         */
        val componentHolder = ActivityInstanceCache<VideoGalleryComponent2>()
    }
}
