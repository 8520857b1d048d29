/*
 * Wraps a product and its purchase so that, applied to a purchase listener, it delivers one
 * Completed purchase event.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import pf.PurchaseEvent

class PurchaseCompletedCallback(
    private val product: InAppProduct,
    private val purchase: Purchase
) : Function1<Billing.PurchaseListener, Unit> {

    override fun invoke(listener: Billing.PurchaseListener) {
        listener.onPurchaseUpdated(PurchaseEvent.Completed(product, purchase))
    }
}
