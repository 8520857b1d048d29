/*
 * Asks each wrapped provider in list order and returns the first non-null answer, so earlier
 * providers win; returns null when none answer or the list is empty.
 */
package app.notch

import android.app.Activity
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions2.DisplayObstructions2
import app.orientation.ObstructionPosition as ScreenOrientationMode

class ChainObstructionsProvider(private val providers: List<DisplayObstructions2>) : DisplayObstructions2 {
	override suspend fun getObstructionAreas(activity: Activity, screenOrientationMode: ScreenOrientationMode): List<ObstructionArea>? {
		providers.forEach {
			it.getObstructionAreas(activity, screenOrientationMode)?.let { return it }
		}
		return null
	}
}
