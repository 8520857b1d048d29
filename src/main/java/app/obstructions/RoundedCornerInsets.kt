/*
 * Derives per-side corner offsets from the display's rounded-corner radii, taking the larger
 * radius of the two corners on each side. Below API level S, rounded corners are not queried and
 * every side is 0.
 */
package app.obstructions

import android.os.Build
import android.view.RoundedCorner
import androidx.activity.ComponentActivity
import obstructions2.DisplayObstructions

fun getCornerInsets(context: ComponentActivity): DisplayObstructions.CornerOffsets =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getRoundedCorner returns null when a corner is not rounded or its information is
            // unavailable; such corners are dropped by mapNotNull below.
            val topLeftCorner = context.display.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
            val topRightCorner = context.display.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT)
            val bottomLeftCorner = context.display.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)
            val bottomRightCorner = context.display.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT)

            // E.g. a top-left radius of 40 and a null top-right gives top 40. If both are null,
            // maxOrNull yields null, which becomes 0.
            val topOffset = listOf(topLeftCorner, topRightCorner).mapNotNull { it?.radius }.maxOrNull() ?: 0
            val bottomOffset = listOf(bottomLeftCorner, bottomRightCorner).mapNotNull { it?.radius }.maxOrNull() ?: 0
            val leftOffset = listOf(topLeftCorner, bottomLeftCorner).mapNotNull { it?.radius }.maxOrNull() ?: 0
            val rightOffset = listOf(topRightCorner, bottomRightCorner).mapNotNull { it?.radius }.maxOrNull() ?: 0

            DisplayObstructions.CornerOffsets(
                    top = topOffset,
                    bottom = bottomOffset,
                    left = leftOffset,
                    right = rightOffset
            )
        } else {
            DisplayObstructions.CornerOffsets(
                    top = 0,
                    bottom = 0,
                    left = 0,
                    right = 0
            )
        }
