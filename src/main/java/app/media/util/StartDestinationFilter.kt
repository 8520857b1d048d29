package app.media.util

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import kotlin.jvm.internal.Lambda

class StartDestinationFilter(
    arity: Int,
) : Lambda<Any?>(arity),
    Function1<Any?, Any?> {
    /**
     * This returns the parent graph only when its start destination is this destination's id. A destination
     * without a parent yields null.
     */
    override fun invoke(
        p1: Any?,
    ): Any? {
        val destination = p1 as NavDestination
        val parent = destination.parent
        val result: NavGraph? = if (parent != null) {
            if (parent.startDestination == destination.id) parent else null
        } else {
            null
        }
        return result
    }

    companion object {
        @JvmField
        val instance = StartDestinationFilter(1)
    }
}
