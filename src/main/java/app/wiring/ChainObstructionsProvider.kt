package app.wiring

import androidx.fragment.app.FragmentActivity
import net.valnelor.ObstructionArea
import obstructions.ObstructionsProvider
import app.orientation.ObstructionPosition

/**
 * Asks providers in list order and returns the first non-null result, even an empty list. It
 * returns null if all providers return null.
 */
class ChainObstructionsProvider(private val providers: List<ObstructionsProvider>) : ObstructionsProvider {

    override suspend fun getObstructionAreas(
        activity: FragmentActivity,
        position: ObstructionPosition,
    ): List<ObstructionArea>? {
        providers.forEach {
            val obstructionAreas = it.getObstructionAreas(activity, position)
            if (obstructionAreas != null)
                return obstructionAreas
        }
        return null
    }
}
