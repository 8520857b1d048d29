/*
 * When clicked, smoothly scrolls the list to one item past the manager's first visible position,
 * for example from item 3 to item 4.
 */
package ixbenia

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.ixbenia.IxbeNiaManager

internal class NextClickListener(
    private val recyclerView: RecyclerView,
    private val ixbeNia: IxbeNiaManager
) : View.OnClickListener {
    override fun onClick(v: View?) = recyclerView.smoothScrollToPosition(ixbeNia.firstVisiblePosition + 1)
}
