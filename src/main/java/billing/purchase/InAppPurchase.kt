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
    val paymentType: String? = null,
    /** The store's "acknowledged" flag as text ("true" once the purchase is confirmed to the store). */
    val originalType: String? = null,
    val isClosed: Boolean = false,
    /** What the receipt check found; null until the purchase has been verified. */
    val verificationData: Purchase.PurchaseVerificationData? = null,
) {
    val id: String get() = productId
    val purchaseToken: String get() = token
    val isAcknowledged: Boolean get() = originalType == "true"
}
