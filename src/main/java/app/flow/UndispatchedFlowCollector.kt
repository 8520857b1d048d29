/*
 * Wraps a downstream collector: each emit passes the stored context, a value computed once from it
 * by q0_2.b, and a forwarding lambda to g_2.a.
 */
package app.flow

import app.flow.g_2
import dx.q0_2
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class UndispatchedFlowCollector<T>(
    downstream: FlowCollector<T>,
    @JvmField val context: CoroutineContext,
) : FlowCollector<T> {
    @JvmField
    val threadContextValue = q0_2.b(context)

    @JvmField
    val emitter: suspend (T) -> Unit = { value -> downstream.emit(value) }

    override suspend fun emit(value: T) {
        g_2.a(context, value, threadContextValue, emitter)
    }
}
