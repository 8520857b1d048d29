/*
 * Keeps a persisted paid-user flag in shared preferences and tells registered paid-state listeners
 * when it changes. Unacknowledged purchase events set the flag to true. The local config's paid
 * value is applied at construction and on each config update. Loaded product lists trigger a
 * restore while the user is not paid. A second flag blocks config from clearing the paid state:
 * unacknowledged purchases set it, and it is recomputed from pending repository updates when a
 * config download starts.
 */
package billing.purchase

import android.content.SharedPreferences
import androidx.core.content.edit
import app.ads.EnvironmentInfo
import app.di.Provider
import app.init.LoggerHolder
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import app.util2.removeSynchronized
import billing.event.PurchaseEvent
import billing.event.ProductDetailsInfo
import billing3.PurchaseRepository
import androidx.lifecycle.Observer
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valnelor.ConfigStatus

internal class PaidUserImpl(
    purchaseNotifier: PurchaseNotifier,
    private val config: Config,
    private val purchaseRepository: PurchaseRepository,
    private val paidUserRestore: Provider<PaidUserRestore>,
    private val sharedPreferences: Provider<SharedPreferences>,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
    private val mainDispatcher: Provider<CoroutineDispatcher>,
) :
    BillingListenerRegistry {

    companion object {
        /**
         * The first key holds the flag read by isPaid; the second decides whether config may lower
         * it.
         */
        private const val PREF_KEY_IS_PAID_USER = "PaidUser.isPaidUser"
        private const val PREF_KEY_IGNORE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"
    }

    /**
     * Changed only through the synchronized helpers below and read with forEachSnapshot when
     * notifying.
     */
    private val listeners = mutableListOf<Billing.PaidStateListener>()

    init {
        val productsLoadedListener = object : Billing.PurchasesListener {
            override fun onProductsLoaded(products: List<ProductDetailsInfo>) {
                scope.launch {
                    // Restore is skipped when the stored flag already says paid; otherwise it runs
                    // on the restore object's own dispatcher with the loaded products.
                    if (isPaid()) {
                        LoggerHolder.getLogger().info(BillingLogs.MARKER, "Paid")
                    } else {
                        val restore = paidUserRestore.get()
                        withContext(restore.defaultDispatcher) {
                            restore.restore(products)
                        }
                    }
                }
            }
        }

        // Purchase listener to observe paid state
        val purchaseListener = object : Billing.PurchaseListener {
            override fun onPurchaseUpdated(event: PurchaseEvent) {
                if (event is PurchaseEvent.ProductPurchasedEvent) {
                    // Only unacknowledged purchases change state here; acknowledged ones pass
                    // through this listener with no effect.
                    if (!event.purchase.isAcknowledged()) {
                        // Writing and notifying happen only on a false-to-true change, so repeated
                        // purchase events don't notify again, while the ignore flag below is set
                        // every time.
                        if (isPaid() != true) {
                            sharedPreferences.get().edit {
                                putBoolean(PREF_KEY_IS_PAID_USER, true)
                            }
                            // Listener callbacks are posted to the main dispatcher rather than
                            // invoked on the calling thread.
                            scope.launch(mainDispatcher.get()) {
                                listeners.forEachSnapshot { it.onBillingStateRestored(isPaid = true) }
                            }
                        }

                        // Paid state from config is ignored until unacknowledged purchases are resolved
                        sharedPreferences.get().edit {
                            putBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, true)
                        }
                    }
                }
            }
        }

        // This observer has no lifecycle owner and is never removed here; statuses other than the
        // two below are ignored.
        config.status.observeForever(Observer { status ->
            when (status) {
                is ConfigStatus.Status.DownloadStarted -> onConfigDownloadStarted()
                is ConfigStatus.Status.Updated -> updateValueFromConfig()
            }
        })

        purchaseNotifier.apply {
            addListener(productsLoadedListener)
            addListener(purchaseListener)
        }

        // Applies an already available local config at once instead of waiting for the first
        // Updated status.
        updateValueFromConfig()
    }

    private fun onConfigDownloadStarted() {
        scope.launch {
            // Overwrites the ignore flag, so a true left by an earlier unacknowledged purchase is
            // cleared once no updates are pending.
            val hasPendingUpdates = purchaseRepository.hasPendingUpdates()
            sharedPreferences.get().edit {
                putBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, hasPendingUpdates)
            }
            if (!sharedPreferences.get().getBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, false)) {
                return@launch
            }

            // Purchases are dumped to the debug log only outside release builds.
            if (environmentInfo.getBuildType() != AppBuildType.RELEASE) {
                val logger = LoggerHolder.getLogger()
                logger.debug(BillingLogs.MARKER, "PREF_KEY_IGNORE_CONFIG_UPDATE is true:")
                purchaseRepository.getPurchases().forEach { purchase ->
                    logger.debug(BillingLogs.MARKER, "Purchase: $purchase")
                }
            }
        }
    }

    private fun updateValueFromConfig() {
        scope.launch {
            val isUserPaid = config.getLocalConfig()?.paid
            // While config is ignored, only paid=true gets through; for example, ignore=true with
            // paid=false or null returns, and ignore=true with paid=true goes on.
            if (sharedPreferences.get().getBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, false) && isUserPaid != true) {
                return@launch
            }
            // A null config value, or one equal to the stored flag, leaves preferences and
            // listeners untouched.
            if (isUserPaid != null) {
                if (isPaid() != isUserPaid) {
                    sharedPreferences.get().edit {
                        putBoolean(PREF_KEY_IS_PAID_USER, isUserPaid)
                    }
                    scope.launch(mainDispatcher.get()) {
                        listeners.forEachSnapshot { it.onBillingStateRestored(isUserPaid) }
                    }
                }
            }
        }
    }

    override fun addListener(listener: Billing.PaidStateListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Billing.PaidStateListener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * Returns false when the key was never written.
     */
    override fun isPaid() = sharedPreferences.get().getBoolean(PREF_KEY_IS_PAID_USER, false)
}
