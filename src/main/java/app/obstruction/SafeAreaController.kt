/*
 * Bundles the obstructions source, the host activity and the safe-area listener with a mutable
 * coroutine job that starts as null.
 */
package app.obstruction

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Job
import obstructions.DisplayObstructions
import obstructions.DisplayObstructions.SafeArea

class SafeAreaController(
    val obstructions: DisplayObstructions,
    val activity: FragmentActivity,
    val listener: (SafeArea) -> Unit
) {
    var job: Job? = null
}
