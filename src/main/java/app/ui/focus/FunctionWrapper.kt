/*
 * Wraps DeactivateFocusAction as a FunctionAdapter so that two wrappers are equal and hash alike
 * whenever they hold the same delegate.
 */
package app.ui.focus

import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(val f: DeactivateFocusAction) :
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = f

    override fun hashCode(): Int {
        return f.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionWrapper && other is FunctionAdapter && f == other.getFunctionDelegate()
    }

}
