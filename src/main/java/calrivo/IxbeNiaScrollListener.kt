/*
 * After each scroll, the left button is dimmed and disabled at the first item, and the right
 * button when the first visible item is the adapter's last. Otherwise both are fully enabled.
 */
package calrivo

import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.ixbenia.IxbeNiaManager

class IxbeNiaScrollListener(private val ixbeNia: IxbeNiaManager) : RecyclerView.OnScrollListener(){
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val firstVisibleItem = ixbeNia!!.firstVisiblePosition
        ixbeNia!!.scrollLeftButton?.run {
            if (firstVisibleItem == 0) {
                alpha = 0.5f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }

        ixbeNia!!.scrollRightButton?.run {
            // With no adapter the comparison is against null, so the right button stays enabled.
            if (firstVisibleItem == recyclerView.adapter?.itemCount?.minus(1)) {
                alpha = 0.5f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }
    }
}
