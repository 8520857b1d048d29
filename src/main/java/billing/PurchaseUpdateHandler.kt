/*
 * Receives Play Billing purchase updates and routes each outcome to GoogleBilling. Both lateinit
 * fields must be assigned before the client delivers its first update, or reading them throws
 * UninitializedPropertyAccessException. Each update is handled in a coroutine on scope: OK with a
 * non-null list takes the success path, USER_CANCELED becomes PurchaseError.Canceled, and anything
 * else becomes PurchaseError.Error and is logged.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mapper.toInAppPurchase
import purchase.PurchaseError
import reporting.logBillingError
import app.factory.Analytics

internal class PurchaseUpdateHandler(private val analytics: Analytics) : PurchasesUpdatedListener {

    lateinit var billingCore: GoogleBilling
    lateinit var scope: CoroutineScope

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        scope.launch {
            // OK with a null purchase list falls through to the error branch, not to success.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                onPurchaseSuccess(purchases)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                onPurchaseCanceled()
            } else {
                onPurchaseError(billingResult)
            }
        }
    }

    private fun onPurchaseSuccess(purchases: List<Purchase>) {
        for (purchase in purchases) {
            val core = billingCore
            val inAppPurchase = purchase.toInAppPurchase()
            // Every purchase in the update clears the in-progress flag and the stored timeout, not
            // only the first.
            core.purchaseInProgress.set(false)
            // Drop the pending timeout of the purchase that has just completed
            val timeout = core.purchaseTimeout
            if (timeout != null) {
                val handler = core.handler
                val productId = inAppPurchase.productId
                // A purchase with no productId cancels whatever timeout is pending; otherwise only
                // a timeout for the same product is removed. The field is nulled either way, so a
                // timeout for another product stays posted but is no longer referenced.
                if (productId == null || timeout.productId == productId) {
                    handler.removeCallbacks(timeout)
                }
            }
            core.purchaseTimeout = null
            // handlePurchase runs in its own coroutine on the core's scope, one per purchase, so
            // this loop does not wait for it.
            core.scope.launch {
                core.handlePurchase(inAppPurchase)
            }
        }
    }

    private fun onPurchaseCanceled() {
        billingCore.onPurchaseError(PurchaseError.Canceled)
    }

    private fun onPurchaseError(billingResult: BillingResult) {
        val error = Exception("purchase failed with responseCode: '${billingResult.responseCode}', debugMessage: '${billingResult.debugMessage}'")
        billingCore.onPurchaseError(PurchaseError.Error(error))

        // Only real errors are logged under "purchaseUpdate"; cancellations are not reported to
        // analytics.
        analytics.logBillingError("purchaseUpdate", billingResult)
    }
}
