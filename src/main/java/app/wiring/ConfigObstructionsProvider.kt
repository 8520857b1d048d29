package app.wiring

import androidx.fragment.app.FragmentActivity
import app.obstruction.rotate
import app.orientation.ObstructionPosition
import app.init.LoggerHolder
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions.DISPLAY_OBSTRUCTIONS_MARKER
import obstructions.ObstructionsProvider

/**
 * Supplies obstruction areas from the device settings of the config, rotated to the current position.
 * Returns null rather than an empty list when there is no config, no areas, or the flag check
 * rejects them.
 */
class ConfigObstructionsProvider(
    private val config: Config,
    private val includeEmpty: Boolean,
) : ObstructionsProvider {
    override suspend fun loadObstructions(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): List<ObstructionArea>? {
        return config.getDeviceSettings()
            .obstructions
            // Configured areas are used only if there are any and, when includeEmpty is set, the flag allows them
            ?.takeIf { it.areas.isNotEmpty() && (it.isStrict || !includeEmpty) }
            ?.let {
                LoggerHolder.getLogger().debug(
                    DISPLAY_OBSTRUCTIONS_MARKER,
                    "Using obstruction areas from config",
                )
                // Display size is read on every call, so the rotation uses the display as it is
                // right now.
                val rotation = DisplayUtil.getDisplay(activity)
                val displaySize = DisplayUtil.getDisplaySize(rotation)
                it.areas.map { area ->
                    area.rotate(obstructionPosition, displaySize)
                }
            }
    }
}
