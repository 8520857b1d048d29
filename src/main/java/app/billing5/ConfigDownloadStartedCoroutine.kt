/*
 * Refreshes the paid user's ignore-config-update flag from the purchase repository. Only when that
 * flag is set on a non-release build does it read every stored purchase and convert each to a
 * string. The strings are discarded, and database read failures are swallowed, so run never throws
 * SQLiteException.
 */
package app.billing5

import android.database.sqlite.SQLiteException
import com.ixtenix.felis.core.info.AppBuildType
import java.util.Objects

internal class ConfigDownloadStartedCoroutine(
    private val paidUser: PaidUserImpl,
) {
    suspend fun run() {
        try {
            paidUser.ignoreConfigUpdate = paidUser.purchaseRepository.getIgnoreConfigUpdateFlag()
        } catch (e: SQLiteException) {
            // The previous value is kept
        }

        if (paidUser.ignoreConfigUpdate &&
            paidUser.environmentInfo.buildType != AppBuildType.RELEASE
        ) {
            try {
                val purchases = paidUser.purchaseRepository.getAllPurchases()
                for (purchase in purchases) {
                    Objects.toString(purchase)
                }
            } catch (e: SQLiteException) {
                // Ignored
            }
        }
    }
}
