/*
 * Builds API-facing purchase and product-detail objects from stored rows, with
 * toProductDetailsInfo attaching the result of toPurchase, or null when no purchase is given.
 */
package purchase.convert

import app.purchase.PurchaseState
import billing.ProductDetails
import billing.PurchaseData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import product.ProductDetailsInfo
import com.ixtenix.felis.billing.api.Purchase as OutfitPurchase

/**
 * Verification is required for any state other than BuyPending and BuyCompleted. Without a token,
 * productId and orderId are joined, so "p1" and "42" give "p142".
 */
fun Purchase.toPurchase(): OutfitPurchase {
    return PurchaseData(
        status = if (state == PurchaseState.BuyPending) OutfitPurchase.Status.Pending else OutfitPurchase.Status.Purchased,
        data = verificationData,
        isVerificationRequired = state != PurchaseState.BuyPending && state != PurchaseState.BuyCompleted,
        isConsumable = isConsumable,
        purchaseToken = purchaseToken ?: "${productId}${orderId}"
    )
}

fun InAppProductDetails.toProductDetailsInfo(purchase: Purchase?): ProductDetailsInfo {
    return ProductDetails(
        id = id,
        name = name,
        description = description,
        currencyCode = currencyCode,
        price = price,
        priceInLowestDenomination = priceInLowestDenomination,
        priceMicros = priceMicros,
        purchaseData = purchase?.toPurchase()
    )
}
