/*
 * Wraps one of two deferred actions in a Runnable, chosen by constructor. One delivers a Purchased
 * result to every billing listener. The other reports an error on an ad session and logs an
 * "error" event. The three untyped fields hold different objects for each kind, so run casts them
 * according to kind.
 */
package app.billing5

import app.billingmodel.BillingPurchaseFlow
import app.errorreport.ErrorLogger
import app.media.AdSessionTracker
import com.iab.omid.library.appodeal.adsession.ErrorType
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.PurchaseImpl

class DispatchRunnable : Runnable {

    // 0: notify billing listeners of a purchase, 1: report an error on the ad session
    private val kind: Int
    /**
     * Kind 0 stores notifier, product and callback in that order; kind 1 stores error type,
     * message and session.
     */
    private val first: Any
    private val second: Any
    private val third: Any

    constructor(billing: PurchaseNotifier, product: InAppProduct, callback: PurchaseImpl) {
        kind = 0
        this.first = billing
        this.second = product
        this.third = callback
    }

    constructor(session: AdSessionTracker, evt: ErrorType, msg: String) {
        kind = 1
        this.first = evt
        this.second = msg
        this.third = session
    }

    override fun run() {
        when (kind) {
            0 -> {
                val billing = this.first as PurchaseNotifier
                val product = this.second as InAppProduct
                val callback = this.third as PurchaseImpl
                // Copies the list under its lock, then calls listeners outside it, so a listener
                // that changes the list does not disturb the iteration.
                synchronized(billing.billingListeners) {
                    ArrayList(billing.billingListeners)
                }.forEach {
                    it.onPurchaseResult(BillingPurchaseFlow.Purchased(product, callback))
                }
            }
            else -> {
                val session = this.third as AdSessionTracker
                try {
                    // A null adSession means nothing is reported and no event is logged.
                    session.adSession?.run {
                        error(this@DispatchRunnable.first as ErrorType?, this@DispatchRunnable.second as String?)
                        AdSessionTracker.logEvent("error")
                    }
                } catch (t: Throwable) {
                    // Failures are logged here and not rethrown.
                    ErrorLogger.logError(t)
                }
            }
        }
    }
}
