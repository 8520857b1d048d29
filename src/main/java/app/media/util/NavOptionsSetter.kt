/*
 * Sets the c flag of the NavOptionsBuilder it receives to true and returns Unit; the shared
 * instance holds no state.
 */
package app.media.util

import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Lambda

class NavOptionsSetter(
    arity: Int,
) : Lambda<Any?>(arity),
    Function1<Any?, Any?> {
    override fun invoke(
        p1: Any?,
    ): Any? {
        val builder = p1 as NavOptionsBuilder
        builder.c = true
        return Unit
    }

    companion object {
        @JvmField
        val instance = NavOptionsSetter(1)
    }
}
