/*
 * A queued task that tells every registered purchase listener, over a snapshot of the list, that a
 * product was restored. It passes the product, its purchase and whether it is in the catalog.
 */
package billing.purchase

import app.util2.forEachSnapshot
import billing.event.PurchaseEvent
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

internal class ProductPurchaseRunnable(
    private val notifier: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val inCatalog: Boolean
) : Runnable {

    override fun run() {
        notifier.listeners.forEachSnapshot {
            it.onPurchaseUpdated(
                PurchaseEvent.ProductRestoredEvent(
                    product = product,
                    purchase = purchase,
                    isInCatalog = inCatalog
                )
            )
        }
    }
}
