/*
 * Makes a popUpTo configuration inclusive, so the target destination is popped as well; it returns
 * Unit, and the shared instance holds no state.
 */
package app.media.util

import androidx.navigation.PopUpToBuilder
import kotlin.jvm.internal.Lambda

class PopUpToSetter(
    arity: Int,
) : Lambda<Any?>(arity),
    Function1<Any?, Any?> {
    override fun invoke(
        p1: Any?,
    ): Any? {
        val builder = p1 as PopUpToBuilder
        builder.inclusive = true
        return Unit
    }

    companion object {
        @JvmField
        val instance = PopUpToSetter(1)
    }
}
