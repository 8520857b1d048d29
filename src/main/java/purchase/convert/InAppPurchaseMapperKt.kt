/*
 * Converts a stored Purchase back into the billing-side InAppPurchase, carrying over product id,
 * token, transaction id and verification data.
 */
package purchase.convert

import app.purchase.PurchaseState
import billing.purchase.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.api.Purchase as OutfitPurchase

/**
 * Only BuyPending maps to Pending and every other stored state becomes Purchased; acknowledged
 * defaults to false, which is stored as the text "false".
 */
fun Purchase.mapToInAppPurchase(acknowledged: Boolean = false): InAppPurchase =
    InAppPurchase(
        productId = productId,
        token = token,
        transactionId = transactionId,
        state = if (state == PurchaseState.BuyPending) OutfitPurchase.PurchaseState.Pending else OutfitPurchase.PurchaseState.Purchased,
        // the build's InAppPurchase keeps the store's acknowledged flag as text
        originalType = acknowledged.toString(),
        verificationData = verificationData
    )
