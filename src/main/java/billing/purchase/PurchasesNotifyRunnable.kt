/*
 * A task that passes a fixed list of store products to each purchase listener's onProductsLoaded,
 * iterating over a snapshot.
 */
package billing.purchase

import app.billing.StoreProduct
import app.billing5.PurchaseNotifier
import app.util2.forEachSnapshot

internal class PurchasesNotifyRunnable(
    private val notifier: PurchaseNotifier,
    private val purchases: List<StoreProduct>
) : Runnable {

    override fun run() {
        notifier.purchaseListeners.forEachSnapshot {
            it.onProductsLoaded(purchases)
        }
    }
}
