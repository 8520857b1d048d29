/*
 * A function object that, applied to a purchase listener, sends it a purchased event for the held
 * product details and purchase. This lets one action be run against each listener.
 */
package billing.purchase

import billing.event.PurchaseEvent
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class PurchaseSuccessAction(
    private val product: InAppProductDetails,
    private val purchase: Purchase
) : (Billing.PurchaseListener) -> Unit {

    override fun invoke(listener: Billing.PurchaseListener) {
        listener.onPurchaseUpdated(
            PurchaseEvent.ProductPurchasedEvent(
                product = product,
                purchase = purchase
            )
        )
    }
}
