package billing.purchase

import com.ixtenix.felis.billing.api.Purchase

/**
 * Only transactionId may be null among required fields; optional fields default to false or null.
 */
data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null,
    val restoredFromHistory: Boolean = false,
    val paymentType: String? = null
)
