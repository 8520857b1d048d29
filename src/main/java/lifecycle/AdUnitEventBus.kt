package lifecycle

import ads.execution.TaskExecutor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each posted ad-unit event to every registered listener, in registration order, on the
 * task executor's main thread.
 */
class AdUnitEventBus(private val taskExecutor: TaskExecutor) {
    private val listeners = CopyOnWriteArrayList<(AdUnitEvent) -> Unit>()

    fun register(listener: (AdUnitEvent) -> Unit) {
        listeners.add(listener)
    }

    /** As [register], for a listener that takes any value and answers one (banner.ads.BannerAdController's). */
    fun subscribe(listener: (AdUnitEvent) -> Any?) {
        listeners.add { listener(it) }
    }

    fun post(event: AdUnitEvent) {
        taskExecutor.postToMainThread { listeners.forEach { it(event) } }
    }
}
