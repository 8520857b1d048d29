package billing.purchase

import app.util2.forEachSnapshot
import billing.event.ProductDetailsInfo

/**
 * Delivers one batch of purchases to every batch listener, iterating over a snapshot of the list.
 */
internal class PurchasesNotifyRunnable(
    private val notifier: PurchaseNotifier,
    private val purchases: List<ProductDetailsInfo>
) : Runnable {

    override fun run() {
        notifier.batchListeners.forEachSnapshot {
            it.onPurchasesUpdated(purchases)
        }
    }
}
