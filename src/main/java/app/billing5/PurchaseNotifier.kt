package app.billing5

import app.billing.BillingProduct
import app.billing.BillingPurchaseFlow
import app.billing.PurchaseFailReason
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PurchaseNotifier(
    private val scope: CoroutineScope
) {
    var pendingPurchase: String? = null
    val purchaseListeners = mutableListOf<Billing.ProductsListener>()
    val billingListeners = mutableListOf<Billing.PurchaseListener>()
    val lock = Any()
    private val queue = Channel<Runnable>(Channel.UNLIMITED)
    private val mutex = Mutex()

    fun notifyPurchaseCompleted(purchaseToken: String, runnable: Runnable) {
        val pending = synchronized(lock) {
            pendingPurchase
        }
        // The runnable for the pending token runs at once. All others wait in the queue until
        // nothing is pending.
        if (purchaseToken == pending) {
            scope.launch {
                runnable.run()
            }
        } else {
            enqueue(runnable)
        }
    }

    fun enqueue(runnable: Runnable) {
        scope.launch {
            queue.send(runnable)
            checkQueue()
        }
    }

    private suspend fun checkQueue() {
        // The mutex lets only one coroutine drain the queue at a time.
        mutex.withLock {
            // While a purchase is pending, runnables stay queued. clearPendingPurchase starts the
            // drain again.
            if (synchronized(lock) { pendingPurchase } != null) {
                return
            }
            var runnable: Runnable?
            do {
                runnable = queue.tryReceive().getOrNull()
                if (runnable != null) {
                    runnable.run()
                }
            } while (runnable != null)
        }
    }

    fun clearPendingPurchase(purchaseToken: String?) {
        synchronized(lock) {
            // A null token clears any pending purchase. A different token leaves it in place.
            if (purchaseToken == null || purchaseToken == pendingPurchase) {
                pendingPurchase = null
            }
        }
        scope.launch {
            checkQueue()
        }
    }

    fun addListener(listener: Billing.PurchaseListener) {
        billingListeners.addSynchronized(listener)
    }

    /** Tells the purchase listeners that the purchase of [product] ended without one, and why. */
    fun notifyPurchaseError(product: InAppProduct, failReason: PurchaseFailReason) {
        val result = if (failReason is PurchaseFailReason.Canceled) {
            BillingProduct.Canceled
        } else {
            BillingProduct.Failed((failReason as? PurchaseFailReason.Failure)?.throwable?.message)
        }
        billingListeners.forEachSnapshot { it.onPurchaseResult(BillingPurchaseFlow.BillingPurchaseRequest(product, result)) }
    }
}
