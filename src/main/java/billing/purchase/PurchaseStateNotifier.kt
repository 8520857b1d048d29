/*
 * Runnable that sends a StateChanged event, with the restored flag, for one product and purchase
 * to each listener of the owning notifier.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import app.util2.ListUtil

class PurchaseStateNotifier(
    private val owner: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean
) : Runnable {

    override fun run() {
        ListUtil.forEachSnapshot(owner.listeners, PurchaseStateCallback(product, purchase, restored))
    }
}
