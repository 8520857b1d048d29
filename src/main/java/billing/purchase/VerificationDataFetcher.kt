/*
 * Suspends until the verification provider answers through its callback, returning the
 * verification data or resuming with any exception the provider throws synchronously.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import purchase.convert.mapToInAppPurchase

internal suspend fun PurchaseProcessor.fetchVerificationData(
    purchase: Purchase,
    productDetails: InAppProductDetails,
    internalValidation: Boolean,
): PurchaseVerificationData =
    suspendCancellableCoroutine { cont ->
        val callback = ContinuationResultCallback(cont)
        try {
            // the token is only sent while the purchase has no stored verification data
            val token = if (purchase.verificationData == null) purchase.token else null
            purchaseVerificationProvider(
                productDetails,
                purchase.mapToInAppPurchase(internalValidation),
                token,
                callback,
            )
        } catch (e: Throwable) {
            // Without this, a synchronous throw would leave the continuation never resumed, and
            // the caller would hang.
            cont.resumeWith(Result.failure(e))
        }
    }
