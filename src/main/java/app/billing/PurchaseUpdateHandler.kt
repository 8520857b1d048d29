/*
 * Turns Play Billing purchase updates into BillingCore calls, inside a coroutine launched on
 * scope. On success it clears the in-progress flag, resumes any waiting purchase continuation with
 * the source and purchase id, and starts processing each purchase on the core's own scope. A user
 * cancel reports Canceled; any other result reports an Error and is also sent to analytics.
 */
package app.billing

import billing3.toPurchase
import billing2.reportBillingError
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ixtenix.felis.billing.core.BillingCore
import app.factory.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.billing.PurchaseFailReason as PurchaseResult

internal class PurchaseUpdateHandler(
    private val analytics: Analytics
) : PurchasesUpdatedListener {

    /**
     * Both properties must be set before the first callback, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingCore: BillingCore
    lateinit var scope: CoroutineScope

    override fun onPurchasesUpdated(billingResult: BillingResult, result: List<Purchase>?) {
        scope.launch {
            when {
                // An OK code with a null list does not match here and falls through to the error
                // branch.
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && result != null -> {
                    for (purchase in result) {
                        val purchaseNew = purchase.toPurchase()
                        billingCore.purchaseInProgress.set(false)
                        // The continuation is set to null right after this, so when one update
                        // holds several purchases, only the first resumes it.
                        billingCore.purchaseContinuation?.resume(billingCore.purchaseSource(), purchaseNew.id)
                        billingCore.purchaseContinuation = null
                        billingCore.scope.launch { billingCore.processPurchase(purchaseNew) }
                    }
                }
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                    billingCore.onPurchaseError(PurchaseResult.Canceled)
                }
                else -> {
                    val message = "purchase failed with responseCode: '${billingResult.responseCode}', " +
                            "debugMessage: '${billingResult.debugMessage}'"
                    billingCore.onPurchaseError(PurchaseResult.Error(Exception(message)))
                    analytics.reportBillingError("purchaseUpdate", billingResult)
                }
            }
        }
    }
}
