/*
 * Builds a fresh PurchaseVerified event from the stored product and purchase for each of the
 * notifier's listeners and delivers it, iterating a snapshot of the list.
 */
package billing.purchase

import app.util2.forEachSnapshot
import billing.event.PurchaseEvent
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/**
 * Notifies the purchase listeners that the given purchase was verified.
 */
internal class PurchaseNotifyTask(
    private val notifier: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
): Runnable {
    override fun run() {
        notifier.listeners.forEachSnapshot { listener ->
            listener.onPurchaseUpdated(PurchaseEvent.PurchaseVerified(product, purchase))
        }
    }
}
