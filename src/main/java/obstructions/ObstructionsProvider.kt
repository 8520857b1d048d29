/*
 * Source of obstruction areas for an activity and orientation; DisplayObstructionsImpl treats a
 * null result as an empty list.
 */
package obstructions

import androidx.fragment.app.FragmentActivity
import app.orientation.ObstructionPosition
import com.ixtenix.felis.core.config.domain.ObstructionArea

interface ObstructionsProvider {
    suspend fun loadObstructions(
        activity: FragmentActivity,
        orientation: ObstructionPosition
    ) : List<ObstructionArea>?
}
