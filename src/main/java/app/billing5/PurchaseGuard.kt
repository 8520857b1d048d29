/*
 * Keeps a running total in shared preferences of what successful purchases cost. The constructor
 * registers a listener on the notifier's billing listeners, and each success that is not a test
 * and has a price adds that price to the stored float.
 */
package app.billing5

import android.content.SharedPreferences
import billingmodel.BillingPurchaseFlow
import com.ixtenix.felis.billing.api.Billing
import concurrent.addSynchronized
import inject.Provider2

class PurchaseGuard(
    purchaseNotifier: PurchaseNotifier,
    sharedPreferencesInject: Provider2<SharedPreferences>
) : Guard {
    /**
     * Resolved lazily, so preferences are first fetched when a counted purchase arrives.
     */
    private val sharedPreferences: SharedPreferences by lazy { sharedPreferencesInject.get() }
    init {
        purchaseNotifier.billingListeners.addSynchronized(object : Billing.PurchaseListener {
            override fun onPurchaseResult(result: BillingPurchaseFlow) {
                if (result is BillingPurchaseFlow.Success) {
                    if (!result.purchase.isTest && result.product.price != null) {
                        updateCurrentWasted(result.product.price!!.toDouble())
                    }
                }
            }
        })
    }

    private fun updateCurrentWasted(amount: Double) {
        // The stored total is read and rewritten through apply; with 1.5 stored, a 2.0 purchase
        // stores 3.5.
        editor().putFloat(WASTED_KEY, wasted() + amount.toFloat()).apply()
    }
    private fun editor() = sharedPreferences.edit()
    private fun wasted() = sharedPreferences.getFloat(WASTED_KEY, 0.0f)
    companion object {
        private const val WASTED_KEY = "PurchaseGuard.wasted"
    }
}
