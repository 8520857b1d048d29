/*
 * Runnable that tells every registered billing listener that product details are available,
 * passing the details with a null second argument.
 */
package app.billing5

import app.billingmodel.BillingPurchaseFlow
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class NotifyProductDetailsRunnable(
    private val billing: PurchaseNotifier,
    private val productDetails: InAppProductDetails,
    private val callback: PurchaseImpl,
    wasPremiumOfferProduct: Boolean,
) : Runnable {
    override fun run() {
        // Listeners are copied under the list's lock and called outside it.
        synchronized(billing.billingListeners) {
            ArrayList(billing.billingListeners)
        }.forEach {
            it.onPurchaseResult(BillingPurchaseFlow.ProductDetailsAvailable(productDetails, null))
        }
    }
}
