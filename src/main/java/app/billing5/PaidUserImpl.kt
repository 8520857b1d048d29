/*
 * Keeps the paid and ads-free flags in SharedPreferences and updates them from three sources set
 * up in init: loaded store products, completed purchase flows and remote config. Product loads and
 * non-pending purchases only ever turn flags on. Config changes go through paidUserConfigChanged
 * until a completed purchase sets the ignore flag. Each real change writes the preference and
 * notifies a snapshot of the listeners on the main dispatcher.
 */
package app.billing5

import advertising.info.EnvironmentInfo
import android.content.SharedPreferences
import app.billing.model.BillingPurchaseFlow
import app.billing.model.StoreProduct
import app.billing3.PurchaseRepository
import app.util4.addSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.Lazy

class PaidUserImpl(
    purchaseNotifier: PurchaseNotifier,
    private val config: Config,
    private val purchaseRepository: PurchaseRepository,
    private val paidUserRestore: Lazy<PaidUserRestore>,
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
    private val mainDispatcher: Lazy<CoroutineDispatcher>
) : PaidUser {

    /**
     * Guarded by its own monitor, and copied under that lock before each notification.
     */
    private val listeners = ArrayList<Billing.OnPaidUserChangedListener>()

    init {
        purchaseNotifier.purchaseListeners.addSynchronized(object : Billing.ProductsListener {
            override fun onProductsLoaded(products: List<StoreProduct>) {
                // Launched on scope, so the callback returns at once and the history sync below
                // does not block the notifier.
                scope.launch {
                    // a product counts only when it has a purchase without a cancellation
                    if (!isPaid() && products.any {
                            it.purchase != null && it.purchase?.cancellation == null
                        }) {
                        setPaid(true)
                    }

                    if (!isAdsFree() && products.any {
                            it.purchase != null && it.purchase?.cancellation == null && it.removesAds()
                        }) {
                        setAdsFree(true)
                    }

                    // The restore object is created on the first product load, and the sync runs
                    // on that object's own dispatcher.
                    val historySync = paidUserRestore.get()
                    withContext(historySync.dispatcher) {
                        syncHistory(
                            historySync = historySync,
                            storeProducts = products
                        )
                    }
                }
            }
        })

        purchaseNotifier.billingListeners.addSynchronized(object : Billing.PurchaseListener {
            override fun onPurchaseResult(purchase: BillingPurchaseFlow) {
                // Pending purchases are skipped, so a payment that has not settled changes no
                // flag.
                if (purchase is BillingPurchaseFlow.Purchased && !purchase.details.isPending) {
                    // The OR keeps ads-free once it is set; for example, a stored true plus a
                    // product that does not remove ads still gives true.
                    setAdsFree(isAdsFree() || purchase.product.removesAds())
                    setPaid(true)

                    // remote config must no longer override the paid state
                    setIgnoreConfigUpdate(true)
                }
            }
        })

        config
            .getLiveData()
            .observeForever { remoteConfig ->
                if (!getIgnoreConfigUpdate()) {
                    paidUserConfigChanged(paidUser = this, remoteConfig = remoteConfig)
                }
            }

        // Runs once on scope when the object is constructed.
        scope.launch {
            paidUserConfigUpdate(paidUser = this@PaidUserImpl)
        }
    }

    private fun getIgnoreConfigUpdate(): Boolean {
        return sharedPreferences.get().getBoolean("PaidUser.ignoreConfigUpdate", false)
    }

    private fun setIgnoreConfigUpdate(ignore: Boolean) {
        sharedPreferences.get()
            .edit()
            .putBoolean("PaidUser.ignoreConfigUpdate", ignore)
            .apply()
    }

    private fun setAdsFree(isAdsFree: Boolean) {
        // Comparing with the stored value means a repeated call writes nothing and notifies no
        // one; for example, setPaid(true) when already true does nothing.
        if (isAdsFree() != isAdsFree) {
            sharedPreferences.get()
                .edit()
                .putBoolean("PaidUser.isAdsFreeUser", isAdsFree)
                .apply()

            // apply updates the in-memory preferences at once, so isPaid and isAdsFree return the
            // new value even before the disk write ends.
            scope.launch(mainDispatcher.get()) {
                // Listeners added or removed during dispatch do not affect this loop.
                val copy = synchronized(listeners) { ArrayList(listeners) }
                for (listener in copy) {
                    listener.onAdsFreeUserChanged(isAdsFree)
                }
            }
        }
    }

    private fun setPaid(isPaid: Boolean) {
        if (isPaid() != isPaid) {
            sharedPreferences.get()
                .edit()
                .putBoolean("PaidUser.isPaidUser", isPaid)
                .apply()

            scope.launch(mainDispatcher.get()) {
                val copy = synchronized(listeners) { ArrayList(listeners) }
                for (listener in copy) {
                    listener.onPaidUserChanged(isPaid)
                }
            }
        }
    }

    override fun removeListener(listener: Billing.OnPaidUserChangedListener) {
        listener.removeSynchronized(listeners)
    }

    override fun isPaid(): Boolean {
        return sharedPreferences.get().getBoolean("PaidUser.isPaidUser", false)
    }

    override fun isAdsFree(): Boolean {
        return sharedPreferences.get().getBoolean("PaidUser.isAdsFreeUser", false)
    }

    override fun addListener(listener: Billing.OnPaidUserChangedListener) {
        listeners
            .addSynchronized(listener)
    }
}
