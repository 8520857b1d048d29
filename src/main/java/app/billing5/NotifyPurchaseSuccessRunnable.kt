/*
 * Runnable that reports a successful purchase of the product to every registered billing listener
 * as a Success result with a null second argument.
 */
package app.billing5

import app.billingmodel.BillingPurchaseFlow
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.PurchaseImpl

class NotifyPurchaseSuccessRunnable(
    private val billing: PurchaseNotifier,
    private val product: InAppProduct,
    private val callback: PurchaseImpl,
    wasPremiumOfferProduct: Boolean,
) : Runnable {
    override fun run() {
        // Iterates a copy, so listeners may change the list during callbacks.
        synchronized(billing.billingListeners) {
            ArrayList(billing.billingListeners)
        }.forEach {
            it.onPurchaseResult(BillingPurchaseFlow.Success(product, null))
        }
    }
}
