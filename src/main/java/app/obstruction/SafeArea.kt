/*
 * Derives per-edge safe insets from obstruction rectangles. Each edge has its own selector, which
 * measures an area only if the area touches that edge and returns -1 otherwise. computeSafeAreas
 * runs each selector over the list in order, takes the first non-negative result and falls back to
 * 0. An area touching a corner counts toward the top and bottom edges in landscape and toward the
 * left and right edges otherwise.
 */
package app.obstruction

import app.orientation.ObstructionPosition as Orientation
import app.util2.DisplaySize
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions.DisplayObstructions.SafeArea

fun List<ObstructionArea>.computeSafeAreas(
    displaySize: DisplaySize,
    orientation: Orientation
): SafeArea =

    SafeArea(
        top = firstValidSafeArea(displaySize, orientation, ::getTopSafeArea),
        bottom = firstValidSafeArea(displaySize, orientation, ::getBottomSafeArea),
        left = firstValidSafeArea(displaySize, orientation, ::getLeftSafeArea),
        right = firstValidSafeArea(displaySize, orientation, ::getRightSafeArea)
    )

/**
 * The top inset is the area's bottom coordinate. For example, top=0, left=0, bottom=80 gives 80 in
 * landscape and 0 in portrait.
 */
private fun getTopSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    with(area) {
        when {
            top == 0 -> when {
                left == 0 -> if (orientation.isLandscape()) bottom else 0
                right == displaySize.width -> if (orientation.isLandscape()) bottom else 0
                else -> bottom
            }
            else -> -1
        }
    }

/**
 * The right inset is the area's width. Corner areas give 0 in landscape.
 */
private fun getRightSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    with(area) {
        when {
            right == displaySize.width -> when {
                top == 0 -> if (orientation.isLandscape()) 0 else right - left
                bottom == displaySize.height -> if (orientation.isLandscape()) 0 else right - left
                else -> right - left
            }
            else -> -1
        }
    }

/**
 * The left inset is the area's right coordinate, which equals its width because left is 0.
 */
private fun getLeftSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    with(area) {
        when {
            left == 0 -> when {
                top == 0 -> if (orientation.isLandscape()) 0 else right
                bottom == displaySize.height -> if (orientation.isLandscape()) 0 else right
                else -> right
            }
            else -> -1
        }
    }

/**
 * The bottom inset is the area's height when the area reaches the display's bottom edge.
 */
private fun getBottomSafeArea(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int =
    with(area) {
        when {
            bottom == displaySize.height -> when {
                left == 0 -> if (orientation.isLandscape()) bottom - top else 0
                right == displaySize.width -> if (orientation.isLandscape()) bottom - top else 0
                else -> bottom - top
            }
            else -> -1
        }
    }

/**
 * The lazy sequence stops at the first area touching the edge, so list order decides which area
 * wins.
 */
private fun List<ObstructionArea>.firstValidSafeArea(
    displaySize: DisplaySize,
    orientation: Orientation,
    selector: (DisplaySize, Orientation, ObstructionArea) -> Int
) = asSequence().map { selector(displaySize, orientation, it) }
    .firstOrNull { it >= 0 }
    ?: 0
