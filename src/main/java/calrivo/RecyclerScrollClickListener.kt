/*
 * On each click, smoothly scrolls the recycler to the item after the manager's first visible
 * position.
 */
package calrivo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.ixbenia.IxbeNiaManager

class RecyclerScrollClickListener(private val recyclerView: RecyclerView, private val ixbeNia: IxbeNiaManager) : View.OnClickListener {
    override fun onClick(view: View) {
        recyclerView.smoothScrollToPosition(ixbeNia!!.firstVisiblePosition + 1)
    }
}
