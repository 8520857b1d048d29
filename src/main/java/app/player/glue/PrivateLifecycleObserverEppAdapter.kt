/*
 * Adapts a PrivateLifecycleObserverEpp to the c_2 callback interface through reflection. P runs
 * the observer's private onStop and O0 runs its onDestroy, while K0, z0, k and F0 do nothing. Each
 * Method is resolved lazily on first call and then reused.
 */
package app.player.glue

import app.init.LoggerHolder
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import java.util.Objects
import o1.c_2
import o1.m_2

// Forwards lifecycle events to the observer's own lifecycle methods through reflection.
class PrivateLifecycleObserverEppAdapter(
    private val observer: PrivateLifecycleObserverEpp,
) : c_2 {
    private val onStopMethod = lazy {
        PrivateLifecycleObserverEpp::class.java.getDeclaredMethod("onStop").apply { isAccessible = true }
    }
    private val onDestroyMethod = lazy {
        PrivateLifecycleObserverEpp::class.java.getDeclaredMethod("onDestroy").apply { isAccessible = true }
    }

    override fun O0(owner: m_2) {
        // Errors from onDestroy, including reflection failures, are swallowed here. Errors from
        // onStop propagate to P's caller.
        kotlin.runCatching { onDestroyMethod.value.invoke(observer) }
            .onFailure { Objects.requireNonNull(LoggerHolder.logger()) }
    }

    override fun z0(owner: m_2) = Unit
    override fun K0(owner: m_2) = Unit
    override fun P(owner: m_2) {
        onStopMethod.value.invoke(observer)
    }
    override fun k(owner: m_2) = Unit
    override fun F0(owner: m_2) = Unit
}
