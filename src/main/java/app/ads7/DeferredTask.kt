/*
 * Wraps one of two deferred actions in a single Runnable: reporting an ad-session error, or
 * telling purchase listeners that a purchase succeeded. Which action runs depends on the
 * constructor used. Each constructor stores its arguments in the untyped target, source and
 * payload fields, and run casts them back to the types that constructor took.
 */
package app.ads7

import app.billing5.PurchaseNotifier
import com.iab.omid.library.appodeal.adsession.ErrorType
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.PurchaseImpl
import logging.errorLog
import purchase.BillingPurchaseFlow

internal class DeferredTask : Runnable {

    /**
     * The ad-session constructor sets 0 and the purchase constructor sets 1; run treats any value
     * other than 0 as the purchase case.
     */
    private val kind: Int
    private val target: Any
    private val source: Any
    private val payload: Any

    constructor(
        target: AdSessionTracker,
        source: ErrorType,
        payload: String
    ) {

        this.kind = 0

        this.target = target
        this.source = source
        this.payload = payload
    }

    constructor(
        source: PurchaseNotifier,
        payload: InAppProduct,
        target: PurchaseImpl
    ) {

        this.kind = 1

        this.source = source
        this.payload = payload
        this.target = target

    }

    override fun run() {

        when (kind) {
            0 -> {
                val target = target as AdSessionTracker
                try {
                    target.adSession?.let { session ->
                        session.error(
                            source as ErrorType,
                            payload as String
                        )
                        // Runs only when adSession is non-null and error returned normally, so a
                        // null session leaves the state unchanged.
                        target.setState("error")
                    }
                } catch (th: Throwable) {
                    // Failures from the session call or setState are logged here and not
                    // propagated.
                    th.errorLog()
                }
            }
            else -> {
                val listeners = (source as PurchaseNotifier).billingListeners
                val product = payload as InAppProduct
                // notify a copy so listeners may change the list meanwhile
                val snapshot = synchronized(listeners) {
                    ArrayList(listeners)
                }
                for (listener in snapshot) {
                    listener.onPurchaseResult(BillingPurchaseFlow.Success(product, null))
                }

            }
        }
    }
}
