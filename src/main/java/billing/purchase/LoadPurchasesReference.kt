/*
 * Wraps an untyped receiver as a function that passes a purchase list and callback on to
 * BillingCore.loadPurchases.
 */
package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore

internal class LoadPurchasesReference constructor(private val receiver: Any) :
    (List<InAppPurchase>, ResultCallback<List<InAppPurchase>>) -> Unit {
    override fun invoke(productDetailsInfoList: List<InAppPurchase>, listener: ResultCallback<List<InAppPurchase>>) {
        (receiver as BillingCore).loadPurchases(productDetailsInfoList, listener)
    }
}
