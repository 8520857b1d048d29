/*
 * Returns a hard-coded obstruction rectangle for three exact device model strings and null for any
 * other model. A matched rectangle is given as left, top, right, bottom in absolute pixels for the
 * unrotated screen. It is rotated to obstructionPosition using the current display size, logged
 * and returned as a one-element list.
 */
package app.wiring

import androidx.fragment.app.FragmentActivity
import app.ads.EnvironmentInfo
import app.init.LoggerHolder
import app.obstruction.rotate
import app.orientation.ObstructionPosition
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions.DISPLAY_OBSTRUCTIONS_MARKER
import obstructions.ObstructionsProvider

class ModelObstructionsProvider(
    private val environmentInfo: EnvironmentInfo,
) : ObstructionsProvider {
    override suspend fun loadObstructions(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): List<ObstructionArea>? {
        // Model strings must match exactly, and the coordinates are fixed pixel values that are
        // not scaled by density.
        return when (environmentInfo.getDeviceInfo().getModel()) {
            "ONEPLUS A6003" ->
                ObstructionArea(
                    362,
                    0,
                    718,
                    80,
                    false,
                )

            "ONEPLUS A6013" ->
                ObstructionArea(
                    0,
                    0,
                    0,
                    80,
                    false,
                )

            "PEUM00" ->
                ObstructionArea(
                    1821,
                    0,
                    1920,
                    153,
                    false,
                )

            else -> null
        }?.let {
            LoggerHolder.getLogger().debug(
                DISPLAY_OBSTRUCTIONS_MARKER,
                "Using model specific obstruction area",
            )
            // The display is queried only after a model matches, so unmatched devices skip this
            // lookup entirely.
            val rotation = DisplayUtil.getDisplay(activity)
            val displaySize = DisplayUtil.getDisplaySize(rotation)
            listOf(
                it.rotate(obstructionPosition, displaySize),
            )
        }
    }

    companion object
}
