/*
 * Wraps a plain function as a LiveData Observer that runs the function on each config change.
 */
package app.engine

import androidx.lifecycle.Observer
import configmodel.ConfigState as ConfigStatus
import kotlin.jvm.internal.FunctionAdapter

internal class ChangeObserver(private val function: Function1<ConfigStatus, Unit>) : Observer<ConfigStatus>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: ConfigStatus) {
        function.invoke(value)
    }

    /**
     * Two wrappers are equal when they wrap the same function, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
