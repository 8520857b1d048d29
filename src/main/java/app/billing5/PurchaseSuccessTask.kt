/*
 * Records a purchase the store reports as successful. It looks up the product's details and saves
 * the purchase with its type and with whatever state preferences hold under its product id. Only
 * if saving worked does it log an analytics event for a pending or a completed buy. Either way it
 * then hides the progress dialog and drops the stored entry.
 */
package app.billing5

import app.platform.NotificationRecord
import app.platform.PromoErrorDetails
import billing.GoogleBilling
import billing.purchase.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase

suspend fun GoogleBilling.handlePurchaseSuccess(purchase: InAppPurchase) {
    val productId = purchase.productId
    // A missing product throws here and is caught along with any repository failure, so no event
    // is logged but the cleanup below still runs.
    val result = runCatching {
        val product = productRepository.queryProductDetails(productId)
            ?: throw Exception("product not found for purchase '$purchase'")

        purchaseRepository.addOrUpdatePurchase(
            purchase = purchase,
            type = product.type,
            state = preferences.getString(purchase.productId),
        )
    }
    if (result.isSuccess) {
        with(purchase) {
            val orderId = transactionId.orEmpty()
            // Only the Pending state gets the on-buy-pending event; every other state is logged as
            // successful.
            if (state == Purchase.State.Pending) {
                PromoErrorDetails(
                    "iap",
                    "on-buy-pending",
                    immediate = true,
                    slotId = orderId,
                    fromId = productId,
                    method = paymentType,
                )
            } else {
                NotificationRecord(
                    "iap",
                    "on-buy-successful",
                    immediate = true,
                    slotId = orderId,
                    fromId = productId,
                    method = paymentType,
                )
            }
        }.also {
            analytics.logEvent(it)
        }
    }
    hideProgressDialog()
    preferences.remove(productId)
}
