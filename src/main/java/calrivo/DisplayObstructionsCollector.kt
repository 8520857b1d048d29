/*
 * Applies each safe-area value from the obstructions flow to the IxbeNia views. The banner and
 * header notch follow the top inset, and in landscape the scroll and close buttons get margins
 * widened by the side insets. A view that is null is skipped, and a view whose layout params are
 * not of the cast type throws.
 */
package calrivo

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.talkingtomtimerush.R
import obstructions2.DisplayObstructions
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector

class DisplayObstructionsCollector(private val ixbeNia: IxbeNiaManager): FlowCollector<DisplayObstructions.SafeArea> {
    override suspend fun emit(value: DisplayObstructions.SafeArea) {
        ixbeNia.notchHolder?.visibility = View.VISIBLE
        ixbeNia.bannerView?.let {
            val params = it.layoutParams as FrameLayout.LayoutParams
            // setMargins overwrites all four margins, so the banner is pushed down by the top
            // inset and its other margins are reset to zero.
            params.setMargins(0, value.top, 0, 0)
            it.layoutParams = params
        }
        ixbeNia.headerNotch?.let {
            it.visibility = View.VISIBLE
            it.setImageDrawable(null)
            // The notch fills the top inset height with a solid color in place of an image.
            it.layoutParams.height = value.top
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.gw_header_notch_color))
        }
        if (!ixbeNia.isPortrait) {
            val marginDefault = ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_view_default_margin)
            val marginTop = ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_header_icon_close_margin_end)
            ixbeNia.scrollLeftButton?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                // With a default margin of 16 and left and right insets of 40 and 0, the start
                // margin becomes 56 and the end margin 16.
                params.setMargins(marginDefault+value.left, 0, marginDefault+value.right, 0)
                it.layoutParams = params
            }
            ixbeNia.scrollRightButton?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(marginDefault+value.left, 0, marginDefault+value.right, 0)
                it.layoutParams = params
            }
            ixbeNia.closeButton?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, marginTop+value.top, marginTop+value.right, 0)
                it.layoutParams = params
            }
        }
    }
}
