/*
 * Adapts a PrivateLifecycleObserverEmpc to the c_2 callback interface by calling its private
 * lifecycle methods through reflection. K0 runs onStart, P runs onStop and O0 runs onDestroy,
 * while z0, k and F0 do nothing. Each Method is looked up and made accessible lazily on first use,
 * then reused.
 */
package app.player.glue

import app.init.LoggerHolder
import com.longtailvideo.jwplayer.player.PrivateLifecycleObserverEmpc
import java.util.Objects
import o1.c_2
import o1.m_2

// Forwards lifecycle events to the observer's own lifecycle methods through reflection.
class PrivateLifecycleObserverEmpcAdapter(
    private val observer: PrivateLifecycleObserverEmpc,
) : c_2 {
    private val onStartMethod = lazy {
        PrivateLifecycleObserverEmpc::class.java.getDeclaredMethod("onStart").apply { isAccessible = true }
    }
    private val onStopMethod = lazy {
        PrivateLifecycleObserverEmpc::class.java.getDeclaredMethod("onStop").apply { isAccessible = true }
    }
    private val onDestroyMethod = lazy {
        PrivateLifecycleObserverEmpc::class.java.getDeclaredMethod("onDestroy").apply { isAccessible = true }
    }

    override fun O0(owner: m_2) {
        // Only the destroy call runs inside runCatching. A failing onDestroy is swallowed here,
        // but an exception from onStart or onStop reaches the caller of K0 or P.
        kotlin.runCatching { onDestroyMethod.value.invoke(observer) }
            .onFailure { Objects.requireNonNull(LoggerHolder.logger()) }
    }

    override fun z0(owner: m_2) = Unit
    override fun K0(owner: m_2) {
        onStartMethod.value.invoke(observer)
    }
    override fun P(owner: m_2) {
        onStopMethod.value.invoke(observer)
    }
    override fun k(owner: m_2) = Unit
    override fun F0(owner: m_2) = Unit
}
