package app.interstitial

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.annotation.CallSuper
import adscreen.toAdScreen
import app.inters.IntersComponent
import app.mrec.AdScreen
import app.mrec.InterstitialController
import app.navigation2.getNavigation
import app.orientation.applyManifestOrientation
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import obstructions.DisplayObstructions
import ui.data.DataFragment

/**
 * A fragment within the back stack that triggers the fullscreen ad calls when navigating.
 */
abstract class InterstitialScreenFragment<TInput, TData> : DataFragment<TInput, TData>(),
    Navigation.OnBackPressedListener {

    /**
     * Shared by every subclass instance, so the entry logic runs only once until a return to Game
     * resets it.
     */
    companion object {
        /**
         * Flags if the fullscreen ads are initialized.
         */
        private var initialized = false
    }

    private val injector = lazy { activityViewModels(IntersComponent::class) }

    /**
     * The [IntersComponent] that provides the fullscreen ad dependencies.
     */
    val component: IntersComponent by injector

    /**
     * The [InterstitialController] for controlling fullscreen ad calls.
     */
    lateinit var interstitial: InterstitialController

    var session: Session? = null

    /**
     * The screen to activate if the app moves forward.
     */
    lateinit var currentScreen: AdScreen

    /**
     * The screen to activate if the app moves backwards.
     */
    lateinit var previousScreen: AdScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        interstitial = component.settings
        session = component.session
    }

    /**
     * @see Fragment.onViewCreated
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navigation = getNavigation(this)

        // A missing current entry is an error. A missing previous entry means this screen was
        // opened straight from Game.
        currentScreen = navigation.currentBackStackEntryId()?.toAdScreen()
            ?: throw IllegalStateException("current back stack entry id is null")

        previousScreen = navigation.previousBackStackEntryId()?.toAdScreen() ?: AdScreen.Game

        // Bound to the view lifecycle, so the listener goes away with the view.
        navigation.addOnBackPressedListener(viewLifecycleOwner, this)

        if (!initialized) {
            initialized = true

            // Preload the interstitial for users who have not paid
            if (!interstitial.billing.isPaidUser) {
                // Uses elapsedRealtime, which keeps counting through sleep and ignores wall-clock
                // changes.
                interstitial.lastShownTime = SystemClock.elapsedRealtime()

                // The load runs at most once while shownFlag stays set.
                if (!interstitial.shownFlag) {
                    interstitial.shownFlag = true
                    interstitial.interstitial.load()
                }
            }
            // Go from Game to an Activity
            interstitial.show(AdScreen.Game, currentScreen)
        }

    }

    /**
     * @see Navigation.OnBackPressedListener.onBackPressed
     */
    override fun onBackPressed(): Boolean {
        // Go from this screen back to the previous one
        interstitial.show(currentScreen, previousScreen)

        // Going back to Game resets the shared flag so the next screen runs the entry logic again,
        // and restores the manifest orientation.
        if (previousScreen == AdScreen.Game) {
            initialized = false

            val activity = requireActivity()
            activity.applyManifestOrientation()
        }

        // The back press is left unconsumed, so normal back navigation still happens.
        return false
    }

    @CallSuper
    open fun returnToGame() {
        // Fetched before popping, while the fragment is still attached.
        val activity = requireActivity()
        getNavigation(this).popBackStack(R.id.felis_navigation_jw_video_gallery)

        // Go from an Activity back to Game
        interstitial.show(currentScreen, AdScreen.Game)

        // Resetting here lets the next screen opened from Game preload and show again.
        initialized = false

        activity.applyManifestOrientation()
    }

    override fun showObstructions(safeArea: DisplayObstructions.SafeArea) {
        // Only the header is padded, and its bottom stays at zero.
        view?.findViewById<View>(R.id.layoutHeader)?.setPadding(
            safeArea.left,
            safeArea.top,
            safeArea.right,
            0
        )
    }

    /**
     * Black background resource for full screen ads.
     */
    override fun getBackgroundResource(): Int {
        return R.color.colorBlack
    }
}
