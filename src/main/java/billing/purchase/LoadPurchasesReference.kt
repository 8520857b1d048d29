package billing.purchase

import com.ixtenix.felis.billing.core.BillingCore
import products.ProductDetailsInfo

/**
 * Adapts BillingCore.loadPurchases to a function type; a receiver that is not a BillingCore throws
 * ClassCastException.
 */
class LoadPurchasesReference constructor(private val receiver: Any) :
    (List<ProductDetailsInfo>, BillingResultListener) -> Unit {
    override fun invoke(productDetailsInfoList: List<ProductDetailsInfo>, listener: BillingResultListener) {
        (receiver as BillingCore).loadPurchases(productDetailsInfoList, listener)
    }
}
