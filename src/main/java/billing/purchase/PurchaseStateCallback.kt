/*
 * Wraps a product, its purchase and a restored flag so that, applied to a purchase listener, it
 * delivers one StateChanged event carrying all three.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import pf.PurchaseEvent

class PurchaseStateCallback(
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val restored: Boolean
) : Function1<Billing.PurchaseListener, Unit> {

    override fun invoke(listener: Billing.PurchaseListener) {
        listener.onPurchaseUpdated(PurchaseEvent.StateChanged(product, purchase, restored))
    }
}
