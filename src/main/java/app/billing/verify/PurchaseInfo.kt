/*
 * A plain holder for one in-app purchase's product, source and receipt fields; every field may be
 * null, so readers must check each one.
 */
package app.billing.verify

import billing.purchase.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class PurchaseInfo(
    val productDetails: InAppProductDetails?,
    val purchaseSource: InAppPurchase?,
    val orderId: String?,
    val purchaseToken: String?,
    val signature: String?,
    val packageName: String?,
    val developerPayload: String?,
)
