/*
 * Adapts a Kotlin function to a LiveData Observer, with equality and hashing taken from the
 * wrapped function.
 */
package app.inventory

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal only to another Observer that is also a FunctionAdapter and exposes an equal function
     * delegate, so two wrappers around one lambda compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(newValue: T) {
        function(newValue)
    }
}
