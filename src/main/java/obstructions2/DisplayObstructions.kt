/*
 * Declares state flows that report screen areas blocked by cutouts or corners, plus window hooks
 * that the host activity calls.
 */
package obstructions2

import android.view.View
import com.ixtenix.felis.core.config.domain.ObstructionArea
import kotlinx.coroutines.flow.StateFlow

interface DisplayObstructions {

    val safeArea: StateFlow<SafeArea>
    val detailedObstructions: StateFlow<DetailedObstructions>

    fun finishInit(rootView: View)
    fun setupWindow()
    fun onAttachedToWindow()

    data class SafeArea(val top: Int, val bottom: Int, val left: Int, val right: Int)

    data class CornerOffsets(val top: Int, val bottom: Int, val left: Int, val right: Int)

    /**
     * Carries the safe area together with its obstruction areas and corner offsets, so collectors
     * receive them as one value.
     */
    data class DetailedObstructions(
        val safeArea: SafeArea,
        val obstructionAreas: List<ObstructionArea>,
        val cornerOffsets: CornerOffsets,
    )
}
