/*
 * Runnable that sends a Completed event for one product and purchase to each listener of the
 * owning notifier, via ListUtil.forEachSnapshot.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.util2.ListUtil

class PurchaseCompletedNotifier(
    private val owner: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase
) : Runnable {

    override fun run() {
        ListUtil.forEachSnapshot(owner.listeners, PurchaseCompletedCallback(product, purchase))
    }
}
