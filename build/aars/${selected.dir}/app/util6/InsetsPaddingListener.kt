package app.util6

import android.view.View
import android.view.WindowInsets

/**
 * Replaces all four paddings with the insets, discarding any padding set earlier.
 */
class InsetsPaddingListener(
    private val typeInsets: Int
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(selfView: View, windowInsets: WindowInsets): WindowInsets {
        val insets = windowInsets.getInsets(typeInsets)
        selfView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}
