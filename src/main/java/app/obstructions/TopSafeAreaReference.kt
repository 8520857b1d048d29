/*
 * Computes the top safe inset that one obstruction area imposes. It is the area's bottom edge,
 * which equals its height because the area starts at y 0.
 */
package app.obstructions

import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.util4.DisplaySize
import app.orientation.ObstructionPosition as Orientation

// Returns -1 when the area does not touch the top edge
internal fun getTopSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
    val (screenWidth, _) = displaySize
    return when {
        area.top != 0 -> -1
        // A top-left area counts only when the orientation is reversed, e.g. bottom 90 gives 90.
        area.left == 0 -> {
            if (orientation.isReversed()) {
                area.bottom
            } else {
                0
            }
        }
        // A top-right area adds nothing unless the orientation is reversed.
        area.right == screenWidth && !orientation.isReversed() -> 0
        else -> area.bottom
    }
}
