/*
 * Finishes a completed in-app purchase. It hides the progress dialog, looks up the product, and
 * saves the purchase with the product type and any stored payload. It then reports a pending or
 * successful buy event to analytics. Errors from the lookup or the save are caught by runCatching,
 * so no event is tracked, and the stored payload is cleared afterwards in every case.
 */
package billing.purchase

import app.events2.OnBuyPendingEvent
import app.events2.OnBuySuccessfulEvent
import app.init.LoggerHolder
import billing.inapp.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCore
import java.util.Objects

internal suspend fun BillingCore.onPurchaseSuccessContinuation(purchase: InAppPurchase) {
    hideProgressDialog()
    runCatching {
        val product = productRepository.getProduct(purchase.productId)
            ?: throw Exception("product not found for purchase '$purchase'")
        purchaseRepository.savePurchase(purchase, product.type, preferences.getPayload(purchase.productId))
    }
        .onSuccess {
            // A missing order id is sent to analytics as an empty string.
            val orderId = purchase.orderId.orEmpty()
            if (purchase.state == Purchase.PurchaseState.Pending) {
                analytics.track(
                    OnBuyPendingEvent(
                        productId = purchase.productId,
                        orderId = orderId,
                        transactionDate = purchase.timestamp
                    )
                )
            } else {
                analytics.track(
                    OnBuySuccessfulEvent(
                        productId = purchase.productId,
                        orderId = orderId,
                        transactionDate = purchase.timestamp
                    )
                )
            }
        }
        .onFailure {
            val logger = LoggerHolder.logger
            Objects.requireNonNull(logger)
        }
    preferences.clearPayload(purchase.productId)
}
