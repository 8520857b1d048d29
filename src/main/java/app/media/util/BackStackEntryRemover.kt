/*
 * Marks both shared flags true and then hands the entry, saveState and savedStates to
 * controller.r; because the flags are Ref holders set first, the caller sees them true even if
 * that call throws.
 */
package app.media.util

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class BackStackEntryRemover(
    val poppedFlag: Ref.BooleanRef,
    val handledFlag: Ref.BooleanRef,
    val controller: NavController,
    val saveState: Boolean,
    val savedStates: ArrayDeque<NavBackStackEntryState>,
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(
        p1: Any?,
    ): Any? {
        val entry = p1 as NavBackStackEntry
        poppedFlag.element = true
        handledFlag.element = true
        controller.r(entry, saveState, savedStates)
        return Unit
    }
}
