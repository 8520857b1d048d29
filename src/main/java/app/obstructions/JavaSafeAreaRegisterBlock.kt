/*
 * Collects the safeArea flow of the owner's obstructions and hands every emitted SafeArea to the
 * owner's listener, calling it directly as a function.
 */
package app.obstructions

import kotlinx.coroutines.flow.FlowCollector
import obstructions2.DisplayObstructions

internal class JavaSafeAreaRegisterBlock(private val listenerOwner: JavaSafeAreaListener) {

    class SafeAreaCollector(private val listenerOwner: JavaSafeAreaListener)
        : FlowCollector<DisplayObstructions.SafeArea> {
        override             suspend fun emit(value: DisplayObstructions.SafeArea) {
                listenerOwner.listener(value)
            }

    }

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectSafeArea() {
        listenerOwner.obstructions.safeArea.collect(SafeAreaCollector(listenerOwner))
    }
}
