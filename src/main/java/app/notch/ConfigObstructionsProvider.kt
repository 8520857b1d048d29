/*
 * Supplies the obstruction areas stored in the config's device settings, each rotated to the
 * requested orientation using the display size.
 */
package app.notch

import android.app.Activity
import app.obstruction.rotate
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions2.DisplayObstructions2
import app.orientation.ObstructionPosition as ScreenOrientationMode

class ConfigObstructionsProvider(private val config: Config, private val strict: Boolean) : DisplayObstructions2 {
	override suspend fun getObstructionAreas(activity: Activity, screenOrientationMode: ScreenOrientationMode): List<ObstructionArea>? {
		val obstructions = config.getDeviceSettings().obstructions
		// Returns null when there are no settings or areas, or when this provider is strict but
		// the config areas are not; a non-strict provider accepts both kinds.
		return if (obstructions == null || obstructions.areas.isEmpty() || (!obstructions.isStrict && strict)) {
			null
		} else {
			val displaySize = DisplayUtil.getDisplaySize(DisplayUtil.getDisplay(activity))
			obstructions.areas.map { it.rotate(screenOrientationMode, displaySize) }
		}
	}
}
