/*
 * Asks each wrapped provider in list order and returns the first non-null obstruction list, so
 * earlier providers win; an empty list still counts as an answer, and null means no provider
 * answered.
 */
package app.wiring

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions.ObstructionsProvider
import app.orientation.ObstructionPosition

class ChainObstructionsProvider(private val providers: List<ObstructionsProvider>) : ObstructionsProvider {

    override suspend fun loadObstructions(
        activity: FragmentActivity,
        orientation: ObstructionPosition,
    ): List<ObstructionArea>? {
        providers.forEach {
            val obstructionAreas = it.loadObstructions(activity, orientation)
            if (obstructionAreas != null)
                return obstructionAreas
        }
        return null
    }
}
