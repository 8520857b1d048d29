package app.ads.overlay

import ad.adapters.BaseAdAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each shown adapter that AdInfoKt.dispatchWithWait dispatches to every registered listener,
 * in registration order.
 */
class AdapterEventBus {
    private val listeners = CopyOnWriteArrayList<(BaseAdAdapter) -> Unit>()

    fun register(listener: (BaseAdAdapter) -> Unit) {
        listeners.add(listener)
    }

    fun dispatch(adapter: BaseAdAdapter) {
        listeners.forEach { it(adapter) }
    }
}
