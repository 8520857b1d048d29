/*
 * Restores paid status from purchase history at most once, under the restorer's shared mutex. It
 * waits for config if none is loaded yet, and marks restore done when config already says paid. It
 * stops early when a current purchase exists. Otherwise it verifies a non-empty history, or marks
 * restore done when history is empty.
 */
package app.billing5

import billingmodel.BillingProduct
import configutils.awaitConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RestorePaidUserSuspend(
    private val restorer: Restorer,
    private val purchases: List<BillingProduct>
) {
    private val mutex = restorer.mutex

    /**
     * Holding the mutex keeps concurrent runs from checking and verifying history at the same
     * time.
     */
    suspend fun run(scope: CoroutineScope) = mutex.withLock {

        if (restorer.preferences.isRestored()) {
            return@withLock
        }

        val config = restorer.config
        if (config.getCurrentConfig() == null) {
            config.awaitConfig()
        }

        if (config.getPaidUserConfig()?.paid == true) {
            restorer.preferences.setRestored()
            return@withLock
        }

        // A purchase is already known, so there is nothing to restore from history
        if (purchases.any { it.product != null }) {
            return@withLock
        }

        // A failed history lookup leaves the restore pending
        runCatching { restorer.historyRepository.getPurchaseHistory() }
            .onSuccess { history ->
                if (!history.isNullOrEmpty()) {
                    restorer.verifyPurchases(history)
                } else {
                    restorer.preferences.setRestored()
                }
            }
    }
}
