/*
 * Computes the left safe inset that one obstruction area imposes. It is the area's right edge,
 * which equals its width because the area starts at x 0.
 */
package app.obstructions

import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.util4.DisplaySize
import app.orientation.ObstructionPosition as Orientation

// Returns -1 when the area does not touch the left edge
internal fun getLeftSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
    val (_, screenHeight) = displaySize
    return when {
        area.left != 0 -> -1
        // A top-left area counts only when the orientation is not reversed, e.g. right 120 gives
        // 120.
        area.top == 0 -> {
            if (orientation.isReversed()) {
                0
            } else {
                area.right
            }
        }
        // A bottom-left area adds nothing when the orientation is reversed.
        area.bottom == screenHeight && orientation.isReversed() -> 0
        else -> area.right
    }
}
