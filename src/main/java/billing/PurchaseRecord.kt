/*
 * Immutable record pairing product details and a purchase with store-side fields, each of which
 * may be null.
 */
package billing

import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import billing.purchase.InAppPurchase

internal class PurchaseRecord(
    val productDetails: InAppProductDetails,
    val purchaseInfo: InAppPurchase,
    val country: String?,
    val orderId: String?,
    val purchaseToken: String?,
    val signature: String?,
    val developerPayload: String?,
    val packageName: String?,
)
