package obstructions

import android.view.View
import kotlinx.coroutines.flow.StateFlow
import com.ixtenix.felis.core.config.domain.ObstructionArea

/**
 * Api to setup activity cutout, returns display obstruction stuff
 */
interface DisplayObstructions {
    /**
     * Current safe area of activity
     */
    val safeAreaFlow: StateFlow<SafeArea>

    /**
     * Direct access to display obstruction data
     */
    val obstructionsFlow: StateFlow<DetailedObstructions>

    /**
     * Called to perform cutout preparation
     */
    fun setupWindowCutout()

    /**
     * Called when activity is attached to the window
     */
    fun onAttachedToWindow()

    /**
     * Observes the obstruction config and listens for window insets of [rootView]
     */
    fun attachToRootView(rootView: View)

    /**
     * Starts as all zeros until the first obstruction data is computed.
     */
    data class SafeArea(val top: Int, val bottom: Int, val left: Int, val right: Int) : ads.request.AdRequest

    /**
     * Keeps the safe area together with the areas it was computed from, so readers never see one
     * without the other.
     */
    data class DetailedObstructions(val safeArea: SafeArea, val obstructionAreas: List<ObstructionArea>)
}
