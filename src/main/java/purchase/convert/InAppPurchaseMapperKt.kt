package purchase.convert

import app.purchase.PurchaseState
import billing.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.api.Purchase as OutfitPurchase

/**
 * Any state other than BuyPending becomes Purchased. acknowledged is false unless the caller
 * passes it.
 */
fun Purchase.mapToInAppPurchase(acknowledged: Boolean = false): InAppPurchase =
    InAppPurchase(
        productId = productId,
        purchaseToken = purchaseToken,
        orderId = orderId,
        status = if (state == PurchaseState.BuyPending) OutfitPurchase.Status.Pending else OutfitPurchase.Status.Purchased,
        isConsumable = isConsumable,
        experimentConfig = experimentConfig,
        acknowledged = acknowledged
    )
