/*
 * Applies each emitted safe area to the banner host container as its four ConstraintLayout
 * margins.
 */
package app.felis.main

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.felis.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import obstructions.DisplayObstructions

class BannerMarginCollector(private val activity: MainActivity) : FlowCollector<DisplayObstructions.SafeArea> {
    override suspend fun emit(value: DisplayObstructions.SafeArea) {
        activity.bannerHostContainer.also {
            val l = it.getLayoutParams() as ConstraintLayout.LayoutParams
            l.setMargins(value.left, value.top, value.right, value.bottom)
            // Reassigning the params makes the view lay itself out again with the new margins.
            it.setLayoutParams(l)
        }
    }
}
