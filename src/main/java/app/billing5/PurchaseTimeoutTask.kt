/*
 * A Runnable that reports a timeout failure through billing.onPurchaseError, but only if the
 * notifier's pending purchase still equals this product id when it runs.
 */
package app.billing5

import billingmodel.BillingError

class PurchaseTimeoutTask(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseNotifier,
    private val productId: String
) : Runnable {

    init {
        BillingLogHolder.log
    }

    override fun run() {
        if (purchaseNotifier.pendingPurchase == productId) {
            val error = BillingError.Failure(Exception("timeout while waiting for result"))
            billing.onPurchaseError(error)
        }
    }

}
