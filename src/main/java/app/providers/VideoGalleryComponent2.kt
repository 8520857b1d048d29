/*
 * Declares the component contract for the video gallery screens. It has getters for view models,
 * the session, the tracker, the orientation listener and related objects, plus inject methods
 * taking the cinema, playlist, showcase and player fragments. An implementation supplies each
 * object; the interface itself holds no state apart from the companion's registry.
 */
package app.providers

interface VideoGalleryComponent2 {

    companion object{
        /**
         * One ActivityScopedCache shared by all implementations, created when the companion is
         * first loaded.
         */
        val registry = app.util2.ActivityScopedCache<VideoGalleryComponent2>()
    }

    fun getSettings(): app.mrec.InterstitialController

    fun getSession(): com.ixtenix.felis.core.session.Session

    fun getDependencies(): app.ads.EnvironmentInfo

    fun getPlaylistViewModel(): com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel2

    fun injectCinemaFragment(fragment: com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment)

    fun injectPlaylistFragment(fragment: com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment)

    fun getOrientationListener(): app.orientation.OrientationListener

    fun getShowCaseViewModel(): com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel

    fun injectShowCaseFragment(fragment: com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment)
    fun getPlayerViewModel(): com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel

    fun getTracker(): com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker

    fun injectPlayerFragment(fragment: com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment)

    fun getCinemaViewModel(): com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel
}
