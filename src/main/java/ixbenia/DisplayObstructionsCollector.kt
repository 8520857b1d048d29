/*
 * Collects the safe-area flow for the manager's activity and lays out the views again on each
 * emission, skipping any view that is null. Each emission shows the notch holder, pushes the
 * banner down by the top inset and sizes the header notch to it. In landscape it also widens the
 * scroll buttons' side margins and shifts the close button. collect() suspends for as long as the
 * flow keeps emitting.
 */
package ixbenia

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.talkingtomtimerush.R
import obstructions.ObstructionsHolder

internal class DisplayObstructionsCollector(private val ixbeNia: IxbeNiaManager) {
    suspend fun collect() {
        ObstructionsHolder.forActivity(ixbeNia.activity).safeAreaFlow.collect { safeArea ->
            ixbeNia.notchHolder?.visibility = View.VISIBLE
            ixbeNia.bannerView?.run {
                // This cast expects the banner to sit in a FrameLayout; assigning layoutParams
                // back after changing the margins makes the view request a new layout.
                val mLP = layoutParams as FrameLayout.LayoutParams
                mLP.setMargins(0, safeArea.top, 0, 0)
                layoutParams = mLP
            }

            ixbeNia.headerNotch?.run {
                visibility = View.VISIBLE
                // The image is replaced by a solid colour whose height equals the top inset, for
                // example 80 px for an 80 px cutout.
                setImageDrawable(null)
                this.layoutParams.height = safeArea.top
                setBackgroundColor(ContextCompat.getColor(context, R.color.gw_header_notch_color))
            }

            if (!ixbeNia.isPortrait) {
                val dimensionPixelSize =
                    ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_view_default_margin)
                val marginEndIcon = ixbeNia.activity.resources.getDimensionPixelSize(R.dimen.gw_header_icon_close_margin_end)
                ixbeNia.scrollLeftButton?.run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // Each side gets the default margin plus its own inset, for example 16 + 0 on
                    // the left and 16 + 90 on the right when the cutout is on the right.
                    layoutParams.setMargins(dimensionPixelSize + safeArea.left, 0, dimensionPixelSize + safeArea.right, 0)
                    this.layoutParams = layoutParams
                }
                ixbeNia.scrollRightButton?.run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(dimensionPixelSize + safeArea.left, 0, dimensionPixelSize + safeArea.right, 0)
                    this.layoutParams = layoutParams
                }
                ixbeNia.closeButton?.run {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(0, marginEndIcon + safeArea.top, marginEndIcon + safeArea.right, 0)
                    this.layoutParams = layoutParams
                }
            }
        }
    }
}
