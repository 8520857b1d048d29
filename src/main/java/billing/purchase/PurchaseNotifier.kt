/*
 * Delivers purchase notifications through an unlimited channel that is drained on the given
 * coroutine scope. Tasks sent by addToQueue are run one at a time, in send order, by checkQueue
 * under a mutex. Draining stops entirely while a pending product id is set. clearPendingPurchase
 * resets that id and starts a new drain, which releases anything held back.
 */
package billing.purchase

import app.util2.addSynchronized
import app.util2.forEachSnapshot
import billing.event.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PurchaseNotifier(
    private val scope: CoroutineScope
) {

    private val queue = Channel<Runnable>(capacity = Channel.UNLIMITED)

    private val lock = Any()

    internal val batchListeners = mutableListOf<Billing.PurchasesListener>()
    internal val listeners = mutableListOf<Billing.PurchaseListener>()

    private var pendingProductId: String? = null

    private val mutex = Mutex()

    // Runs all queued notifications unless a purchase is still pending.
    private suspend fun checkQueue() {
        mutex.withLock {
            if (synchronized(lock) { pendingProductId != null }) {
                return
            }
            // tryReceive does not suspend, so the loop ends as soon as the channel is empty
            // instead of waiting for more tasks.
            var next = queue.tryReceive().getOrNull()
            while (next != null) {
                next.run()
                next = queue.tryReceive().getOrNull()
            }
        }
    }

    fun addListener(listener: Billing.PurchaseListener) {
        listeners.addSynchronized(listener)
    }

    fun addToQueue(runnable: Runnable) {
        scope.launch {
            queue.send(runnable)
            checkQueue()
        }
    }

    fun clearPendingPurchase(productId: String?) {
        synchronized(lock) {
            // A null argument clears any pending id; otherwise only a matching id clears it.
            if (productId == null || pendingProductId == productId) {
                pendingProductId = null
            }
        }
        scope.launch { checkQueue() }
    }

    fun notifyPurchaseCompleted(productId: String?, runnable: Runnable) {
        val pending = synchronized(lock) { pendingProductId }
        // A match with the pending id skips the queue. With nothing pending, a null productId also
        // matches (null == null) and runs at once. With pending "a" and productId "b", the task
        // waits in the queue.
        if (productId == pending) {
            scope.launch { runnable.run() }
        } else {
            addToQueue(runnable)
        }
    }

    fun notifyPurchaseSuccess(product: InAppProduct, purchase: Purchase) {
        addToQueue(
            Runnable {
                listeners.forEachSnapshot {
                    it.onPurchaseUpdated(
                        PurchaseEvent.ProductCompletedEvent(
                            product = product,
                            purchase = purchase
                        )
                    )
                }
            }
        )
    }
}
