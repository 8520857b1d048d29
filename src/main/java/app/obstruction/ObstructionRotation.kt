package app.obstruction

import app.orientation.ObstructionPosition as Orientation
import app.orientation.ObstructionPosition.LANDSCAPE
import app.orientation.ObstructionPosition.PORTRAIT
import app.orientation.ObstructionPosition.REVERSE_LANDSCAPE
import app.orientation.ObstructionPosition.REVERSE_PORTRAIT
import app.util4.DisplaySize
import com.ixtenix.felis.core.config.domain.ObstructionArea

/**
 * Maps an area in portrait coordinates into the target orientation; transparent is copied unchanged.
 */
fun ObstructionArea.rotate(
    targetOrientation: Orientation,
    displaySize: DisplaySize
): ObstructionArea {
    if (targetOrientation == PORTRAIT) return this
    // Normalizes to portrait dimensions (width ≤ height), so the formulas hold whichever
    // orientation the size came from.
    val size =
        if (displaySize.width > displaySize.height) {
            DisplaySize(width = displaySize.height, height = displaySize.width)
        } else displaySize
    // Any orientation other than these four throws IllegalStateException.
    return when (targetOrientation) {
        // E.g. 1080×2400, area left 400 top 0 right 680 bottom 80 → top 400, right 2400, bottom
        // 680, left 2320.
        LANDSCAPE -> ObstructionArea(
            top = this.left,                            // left becomes top
            right = size.height - this.top,             // top becomes right
            bottom = this.right,                        // right becomes bottom
            left = size.height - this.bottom,           // bottom becomes left
            transparent = this.transparent
        )
        REVERSE_PORTRAIT -> ObstructionArea(
            bottom = size.height - this.top,            // top becomes bottom
            right = size.width - this.left,             // left becomes right
            top = size.height - this.bottom,            // bottom becomes top
            left = size.width - this.right,             // right becomes left
            transparent = this.transparent
        )
        REVERSE_LANDSCAPE -> ObstructionArea(
            right = this.bottom,                        // bottom becomes right
            bottom = size.width - this.left,            // left becomes bottom
            left = this.top,                            // top becomes left
            top = size.width - this.right,              // right becomes top
            transparent = this.transparent
        )
        else -> throw IllegalStateException("'$targetOrientation' not supported")
    }
}
