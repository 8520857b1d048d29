/*
 * Collects the activity's safe-area flow, applying every emitted value through
 * DisplayObstructionsCollector.
 */
package calrivo

import com.ixtenix.felis.ixbenia.IxbeNiaManager
import obstructions2.ObstructionsProvider

suspend fun displayObstructions(ixbeNia: IxbeNiaManager) {
    ObstructionsProvider.forActivity(ixbeNia.activity)
        .safeArea
        .collect(DisplayObstructionsCollector(ixbeNia))
}
