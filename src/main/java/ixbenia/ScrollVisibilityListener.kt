/*
 * After every scroll, dims and disables whichever scroll button points past an end of the list,
 * reading the first visible position from the manager.
 */
package ixbenia

import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.ixbenia.IxbeNiaManager

internal class ScrollVisibilityListener(private val ixbeNia: IxbeNiaManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisiblePosition = ixbeNia.firstVisiblePosition
        ixbeNia.scrollLeftButton?.run {
            if (firstVisiblePosition == 0) {
                alpha = 0.5f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }
        ixbeNia.scrollRightButton?.run {
            val adapter = recyclerView.adapter
            // With 5 items, the right button greys out at position 4; with no adapter, it stays
            // enabled.
            if (adapter != null && firstVisiblePosition == adapter.itemCount - 1) {
                alpha = 0.5f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }
    }
}
