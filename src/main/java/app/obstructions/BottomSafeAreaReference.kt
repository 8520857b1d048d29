/*
 * Computes how far one obstruction area pushes in the bottom safe edge, given screen size and
 * orientation. Its signature matches the sideOffset parameter of firstNonNegative, which skips the
 * -1 results.
 */
package app.obstructions

import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.util4.DisplaySize
import app.orientation.ObstructionPosition as Orientation

// Returns -1 when the area does not touch the bottom edge
internal fun getBottomSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
    val (screenWidth, screenHeight) = displaySize
    return when {
        area.bottom != screenHeight -> -1
        // A bottom-left area counts as its height only when the orientation is reversed, e.g. top
        // 2300, bottom 2400 gives 100; otherwise it gives 0.
        area.left == 0 -> {
            if (orientation.isReversed()) {
                area.bottom - area.top
            } else {
                0
            }
        }
        // A bottom-right area adds nothing unless the orientation is reversed.
        area.right == screenWidth && !orientation.isReversed() -> 0
        else -> area.bottom - area.top
    }
}
