/*
 * Sets both enter and exit of the AnimBuilder it receives to 0 and returns Unit; the shared
 * instance holds no state, so callers can reuse it.
 */
package app.media.util

import androidx.navigation.AnimBuilder
import kotlin.jvm.internal.Lambda

class AnimSetupLambda(
    arity: Int,
) : Lambda<Any?>(arity),
    Function1<Any?, Any?> {
    override fun invoke(
        p1: Any?,
    ): Any? {
        val builder = p1 as AnimBuilder
        builder.enter = 0
        builder.exit = 0
        return Unit
    }

    companion object {
        @JvmField
        val instance = AnimSetupLambda(1)
    }
}
