/*
 * Runs one paid-user restore attempt while holding PaidUserRestore's mutex. It returns early if
 * already restored, if local config is disabled, if any product has details, or if there are no
 * unverified purchases. Otherwise it hands the unverified purchases to verifyPurchases.
 */
package billing.purchase

import app.util2.ConfigWaiter
import kotlinx.coroutines.sync.withLock
import app.init.LoggerHolder
import products.ProductDetailsInfo
import java.util.Objects

class RestorePaidUserAction(
    private val restore: PaidUserRestore,
    private val purchases: List<ProductDetailsInfo>
) {

    suspend fun invoke() {
        restore.mutex.withLock {
            if (restore.restored.get()) {
                Objects.requireNonNull(LoggerHolder.logger)
                return
            }

            val config = restore.config
            if (config.getCountryCode() == null) {
                // This wait happens while the mutex is held, so other invocations queue behind it.
                ConfigWaiter.waitUntilAvailable(config)
            }
            // Only an explicit true stops here; a null local config lets the restore go on.
            if (config.getLocalConfig()?.isDisabled == true) {
                Objects.requireNonNull(LoggerHolder.logger)
                return
            }

            // One product with non-null details is enough to skip the restore.
            if (purchases.any { it.details != null }) {
                Objects.requireNonNull(LoggerHolder.logger)
                return
            }
            // A failure reading the repository is caught and treated the same as an empty list.
            val unverifiedPurchases =
                kotlin.runCatching { restore.purchaseRepository.getUnverifiedPurchases() }
                    .getOrNull()
            if (unverifiedPurchases.isNullOrEmpty()) {
                Objects.requireNonNull(LoggerHolder.logger)
                return
            }
            Objects.requireNonNull(LoggerHolder.logger)
            restore.verifyPurchases(unverifiedPurchases)
        }
    }

}
