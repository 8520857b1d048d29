/*
 * Computes the right safe inset that one obstruction area imposes. It is the area's width, from
 * its left edge to the screen's right edge.
 */
package app.obstructions

import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.util4.DisplaySize
import app.orientation.ObstructionPosition as Orientation

// Returns -1 when the area does not touch the right edge
internal fun getRightSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
    val (screenWidth, screenHeight) = displaySize
    return when {
        area.right != screenWidth -> -1
        // A top-right area counts only when the orientation is not reversed, e.g. left 980 and
        // right 1080 give 100.
        area.top == 0 -> {
            if (orientation.isReversed()) {
                0
            } else {
                area.right - area.left
            }
        }
        // A bottom-right area adds nothing when the orientation is reversed.
        area.bottom == screenHeight && orientation.isReversed() -> 0
        else -> area.right - area.left
    }
}
