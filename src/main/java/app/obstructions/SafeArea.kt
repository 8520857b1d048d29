package app.obstructions

import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.util4.DisplaySize
import app.orientation.ObstructionPosition as Orientation

// First offset that is not negative, or 0 when no area touches the side
internal fun List<ObstructionArea>.firstNonNegative(
    displaySize: DisplaySize,
    orientation: Orientation,
    sideOffset: (DisplaySize, Orientation, ObstructionArea) -> Int
): Int {
    forEach {
        val offset = sideOffset(displaySize, orientation, it)
        // The first area touching the side wins, even when a later one is deeper. A 0 also ends
        // the search.
        if (offset >= 0) {
            return offset
        }
    }
    return 0
}
