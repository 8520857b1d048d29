/*
 * Runnable that tells every registered billing listener that the product is available, sending
 * ProductAvailable with a null second argument.
 */
package app.billing5

import app.billingmodel.BillingPurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.PurchaseImpl

class NotifyProductRunnable(
    private val billing: PurchaseNotifier,
    private val product: InAppProduct,
    private val callback: PurchaseImpl,
) : Runnable {
    override fun run() {
        // The copy is taken under the lock, and callbacks run unlocked.
        synchronized(billing.billingListeners) {
            ArrayList(billing.billingListeners)
        }.forEach {
            it.onPurchaseResult(BillingPurchaseFlow.ProductAvailable(product, null))
        }
    }
}
