/*
 * Serves as the base for the video gallery screens: it resolves ad and session dependencies, maps
 * the current and start navigation destinations to ad placements, and shows a transition
 * interstitial when the user backs out or exits to the game. onCreate must run before the
 * back-press and exit paths, because they use the interstitial it assigns, and onViewCreated must
 * set the two placements those paths read. Leaving for the game resets the shared skipInterstitial
 * flag, releases the primary ads and restores the activity's manifest orientation.
 */
package app.videogallery2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import ads.admob.SwitchedTask
import ads.providers.VideoGalleryComponent2
import app.navigation2.getNavigation
import app.orientation.ActivityOrientationUtils
import app.ui2.DataFragment
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import io.AdPlacement
import io.InterstitialController
import obstructions2.DisplayObstructions

abstract class BaseVideoGalleryFragment<TInput, TData> : DataFragment<TInput, TData>(), Navigation.BackPressHandler {

    /**
     * Resolved on first access to dependencies, which onCreate triggers; the value is cast on each
     * read, so an object of another type throws ClassCastException.
     */
    private val dependenciesLazy = lazy(SwitchedTask(this, 3))
    internal val dependencies: VideoGalleryComponent2
        get() = dependenciesLazy.value as VideoGalleryComponent2

    internal lateinit var interstitial: InterstitialController
    private lateinit var session: Session

    internal lateinit var currentScreen: AdPlacement
    internal lateinit var previousScreen: AdPlacement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        interstitial = dependencies.getInterstitial()
        session = dependencies.getSession()

    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navigation = getNavigation()
        val currentScreenId = checkNotNull(navigation.currentDestinationId) {
            "current back stack entry id is null"
        }
        // Only the three gallery destinations are accepted; any other destination throws, leaving
        // currentScreen unset.
        currentScreen = when (currentScreenId) {
            R.id.nav_jw_videogallery_showcase -> AdPlacement.ShowCase
            R.id.nav_jw_videogallery_playlist -> AdPlacement.Playlist
            R.id.nav_jw_videogallery_player -> AdPlacement.Player
            else -> error("current back stack entry id is null")
        }

        // Any start destination outside the gallery maps to Game, which is what makes
        // handleBackPress run the exit-to-game cleanup.
        previousScreen = when (navigation.startDestinationId) {
            R.id.nav_jw_videogallery_showcase -> AdPlacement.ShowCase
            R.id.nav_jw_videogallery_playlist -> AdPlacement.Playlist
            R.id.nav_jw_videogallery_player -> AdPlacement.Player
            else -> AdPlacement.Game
        }

        navigation.observeBackPress(viewLifecycleOwner, this)
    }

    /**
     * Returns false in every case, so the press is reported as not consumed here, even after the
     * interstitial and cleanup have run.
     */
    override fun handleBackPress(): Boolean {
        interstitial.showTransition(currentScreen, previousScreen)
        if (previousScreen == AdPlacement.Game) {
            skipInterstitial = false
            interstitial.primaryAds?.release()
            ActivityOrientationUtils.applyManifestOrientation(requireActivity())
        }

        return false
    }

    final override val layoutResId: Int
        get() = R.color.colorBlack



    /**
     * Applies only the left, top and right insets, keeps the bottom padding at 0, and does nothing
     * when the view or header is absent.
     */
    override fun showObstruction(safeArea: DisplayObstructions.SafeArea) {
        view?.findViewById<View>(R.id.layoutHeader)?.setPadding(
            safeArea.left, safeArea.top, safeArea.right, 0
        )
    }

    /**
     * Clears the gallery back stack and always targets Game instead of previousScreen; the cleanup
     * that follows matches the Game branch of handleBackPress.
     */
    fun exitToGame() {
        val activity = requireActivity()
        getNavigation().clearBackStack(R.id.felis_navigation_jw_video_gallery)
        interstitial.showTransition(currentScreen, AdPlacement.Game)
        skipInterstitial = false
        interstitial.primaryAds?.release()
        ActivityOrientationUtils.applyManifestOrientation(activity)
    }

    companion object {
        /**
         * Held in the companion object, so every instance shares one value; both exit-to-game
         * paths reset it to false.
         */
        var skipInterstitial = false
    }
}
