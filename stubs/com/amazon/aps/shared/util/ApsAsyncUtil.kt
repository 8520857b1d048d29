// Stand-in for internal classes of the Amazon APS SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.amazon.aps.shared.util

class ApsAsyncUtil {
    interface ApsReturnRunnable<T>

    interface ApsExecutionListener<T>

    companion object {
        @JvmStatic
        fun <T> d(runnable: ApsReturnRunnable<T>, listener: ApsExecutionListener<T>) = Unit
    }
}
