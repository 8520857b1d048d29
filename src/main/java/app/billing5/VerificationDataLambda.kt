/*
 * Turns the callback-based verification provider into a suspending call that returns
 * VerificationData. The purchase is converted using the subscription flag.
 */
package app.billing5

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import mapping.toInAppPurchase
import verification.PurchaseCallback

class VerificationDataLambda(
    private val purchase: Purchase,
    private val processor: PurchaseProcessor,
    private val details: InAppProductDetails,
    private val subscription: Boolean,
) {
    suspend operator fun invoke(): VerificationData? = suspendCancellableCoroutine { continuation ->
        try {
            processor.purchaseVerificationProvider(
                details,
                purchase.toInAppPurchase(subscription),
                purchase.originalOrderId.takeIf { purchase.acknowledged == null },
                PurchaseCallback(continuation)
            )
        } catch (t: Throwable) {
            // A synchronous throw resumes the coroutine with that error instead of leaving it
            // suspended.
            continuation.resumeWithException(t)
        }
    }
}
