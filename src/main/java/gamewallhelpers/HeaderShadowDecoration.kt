package gamewallhelpers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves the first row down by the header shadow's height, so the shadow does not cover it.
 */
class HeaderShadowDecoration(private val shadowHeight: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = shadowHeight
    }
}
