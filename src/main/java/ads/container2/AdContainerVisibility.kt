package ads.container2

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

object AdContainerVisibility {
  fun <T : AdAdapter> applyVisibility(view: ViewGroup?, container: AdContainerLayout<T>) {
    val params = view?.layoutParams as? ConstraintLayout.LayoutParams
    // A view bound to its parent's bottom (bottomToBottom == PARENT_ID, 0) takes the top label. A
    // null view or params that aren't ConstraintLayout.LayoutParams compare unequal to 0, so the
    // top label is hidden.
    if (params?.bottomToBottom == 0) {
      container.bottomLabelContainer.visibility = ViewGroup.GONE
      container.useBottomLabel = false
    } else {
      container.topLabelContainer.visibility = ViewGroup.GONE
      container.useBottomLabel = true
    }
  }
}
