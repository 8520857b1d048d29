/*
 * Returns one fixed obstruction area for each of three exact model strings, rotated to the
 * requested orientation using the current display size, and null for any other model.
 */
package app.notch

import android.app.Activity
import app.ads.EnvironmentInfo2
import app.obstruction.rotate
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions2.DisplayObstructions2
import app.orientation.ObstructionPosition as ScreenOrientationMode

class DeviceObstructionsProvider(private val environmentInfo: EnvironmentInfo2) : DisplayObstructions2 {
	
	companion object;
	
	override suspend fun getObstructionAreas(activity: Activity, screenOrientationMode: ScreenOrientationMode): List<ObstructionArea>? {
		// The model string must match exactly with case, unlike the case-insensitive checks in the
		// cutout provider.
		return when (environmentInfo.getDeviceInfo().getModel()) {
			
			"PEUM00" -> ObstructionArea(1821, 0, 1920, 153, false)
			"ONEPLUS A6013" -> ObstructionArea(0, 0, 0, 80, false)
			
			"ONEPLUS A6003" -> ObstructionArea(362, 0, 718, 80, false)
			
			else -> null
		}?.let { listOf(it.rotate(screenOrientationMode, DisplayUtil.getDisplaySize(DisplayUtil.getDisplay(activity)))) }
	}
}
