package app.billing5

import app.billing.BillingProduct
import app.billing.BillingPurchaseFlow
import app.billing.PurchaseFailReason
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import billing.purchase.BillingLogs
import billing.purchase.InAppPurchase
import billing.purchase.logger
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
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

    /**
     * What the purchase processor's steps mean for the store's own state: a bought purchase to
     * announce with its store listing, a checked receipt (the paid state). BillingCore listens.
     */
    interface ProcessedPurchaseListener {
        fun onPurchaseCompleted(productId: String, purchase: InAppPurchase)
        fun onPurchaseVerified(product: InAppProduct, purchase: InAppPurchase)
    }

    var processedListener: ProcessedPurchaseListener? = null

    /** A stored purchase waits for its payment: the listeners hear it pending. */
    fun notifyPurchaseBuyPending(product: InAppProduct, purchase: InAppPurchase) {
        notifyPurchaseCompleted(product.id, Runnable {
            billingListeners.forEachSnapshot { it.onPurchaseResult(BillingPurchaseFlow.Pending(product)) }
        })
    }

    /** A stored purchase was bought: announced with the product's store listing. */
    fun notifyPurchaseCompleted(details: InAppProductDetails, purchase: InAppPurchase, stored: Purchase) {
        notifyPurchaseCompleted(details.productId, Runnable {
            processedListener?.onPurchaseCompleted(stored.productId, purchase)
        })
    }

    /** A purchase the store no longer holds: the listeners hear it expired. */
    fun notifyPurchaseExpired(product: InAppProduct, purchase: InAppPurchase) {
        enqueue(Runnable {
            billingListeners.forEachSnapshot { it.onPurchaseResult(BillingPurchaseFlow.Expired(product)) }
        })
    }

    /** The backend's verdict on a purchase's receipt is in. */
    fun notifyPurchaseVerificationState(product: InAppProduct, purchase: InAppPurchase) {
        processedListener?.onPurchaseVerified(product, purchase)
    }

    /** The purchase was confirmed to the store (a consumable consumed). */
    fun notifyPurchaseConsumed(product: InAppProduct, purchase: InAppPurchase) {
        BillingLogs.logger.debug(BillingLogs.marker, "purchase confirmed: ${product.id}")
    }

    /** Confirming the purchase to the store failed; its worker tries again. */
    fun notifyPurchaseFailed(product: InAppProduct, purchase: InAppPurchase, retried: Boolean) {
        BillingLogs.logger.warn(BillingLogs.marker, "confirming purchase failed: ${product.id}, retried: $retried")
    }

    /** Checking the purchase's receipt failed; its worker tries again. */
    fun notifyPurchaseVerificationError(details: InAppProductDetails, purchase: InAppPurchase, retried: Boolean) {
        BillingLogs.logger.warn(BillingLogs.marker, "verifying purchase failed: ${details.productId}, retried: $retried")
    }
}
