/*
 * Turns the processor's callback-based purchase confirmation into a suspending call. Invoking it
 * suspends the coroutine and hands the confirmation provider the billing API, the purchase mapped
 * to an in-app purchase, and a PurchaseCallback built around the continuation.
 */
package app.billing5

import app.billing.confirmation.PurchaseCallback
import app.billing.mapping.mapToInAppPurchase
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.database.Purchase
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class ConfirmPurchaseSuspend(
    private val processor: PurchaseProcessor,
    private val billingApi: InAppProductImpl,
    private val purchase: Purchase
) {
    suspend operator fun invoke() {
        // The coroutine stays suspended until something resumes the continuation held by the
        // callback, or until the coroutine is cancelled.
        suspendCancellableCoroutine { cont ->
            try {
                processor.purchaseConfirmationProvider(
                    billingApi,
                    purchase.mapToInAppPurchase(),
                    PurchaseCallback(cont)
                )
            } catch (t: Throwable) {
                // A synchronous failure from the provider is delivered through the continuation,
                // so the caller sees it as the exception thrown by invoke.
                cont.resumeWithException(t)
            }
        }
    }
}
