/*
 * Switches an ad container between its ad view and its fallback view, based on the layout params
 * of the parent container.
 */
package app.layout

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

object AdContainerVisibility {

    @JvmStatic
    fun <T : AdAdapter> updateAdVisibility(
        container: ViewGroup?,
        adContainer: AdContainer<T>,
        wasHidden: Boolean
    ) {
        // Picks the ad view or the fallback view from the parent's constraint layout params
        val isGone = (container?.layoutParams as? ConstraintLayout.LayoutParams)?.l == PARENT_ID

        // A null container or params that are not ConstraintLayout params compare unequal, so they
        // take the else branch, which hides the fallback view.
        if (isGone) {
            adContainer.adView.visibility = View.GONE
            adContainer.isHidden = false
            // When wasHidden is true, only the view set to GONE and isHidden change.
            if (!wasHidden) {
                adContainer.fallbackView.visibility = View.VISIBLE
            }
        } else {
            adContainer.fallbackView.visibility = View.GONE
            adContainer.isHidden = true
            if (!wasHidden) {
                adContainer.adView.visibility = View.VISIBLE
            }
        }
    }
}
