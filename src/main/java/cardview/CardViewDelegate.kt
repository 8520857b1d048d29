package cardview

import android.graphics.drawable.Drawable

/** What a card hands to its implementation: its background and padding settings, and where its shadow padding goes. */
interface CardViewDelegate {
    val cardBackground: Drawable
    val useCompatPadding: Boolean
    val preventCornerOverlap: Boolean

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int)
}
