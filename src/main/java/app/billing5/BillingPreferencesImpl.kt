/*
 * Keeps billing state in SharedPreferences: one product id paired with its payload, plus a flag
 * saying the paid-user restore has finished. The flag calls suspend on storageDispatcher. The
 * payload calls are @Synchronized on this instance, so their read-then-write steps cannot
 * interleave.
 */
package app.billing5

import android.content.SharedPreferences
import androidx.core.content.edit
import app.inject.Provider2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BillingPreferencesImpl(
    private val storageDispatcher: CoroutineDispatcher,
    private val prefs: Provider2<SharedPreferences>
) : Preferences {

    /**
     * commit = true writes to disk before returning, which is why the call runs on
     * storageDispatcher.
     */
    override suspend fun markPaidUserRestoreCompleted() = withContext(storageDispatcher) {
        prefs.get().edit(commit = true) {
            putBoolean("BillingPreferences.paidUserRestoreCompleted", true)
        }
    }

    @Synchronized
    override fun getPayload(productId: String): String? {
        // If a different product is stored, this returns null and never hands back that product's
        // payload.
        if (prefs.get().getString("BillingPreferences.productId", null) != productId) {
            return null
        }
        return prefs.get().getString("BillingPreferences.payload", null)
    }

    @Synchronized
    override fun putString(productId: String, prefsPayload: String?) {
        // Replaces any previously stored pair, and a null payload clears that key.
        prefs.get().edit {
            putString("BillingPreferences.productId", productId)
            putString("BillingPreferences.payload", prefsPayload)
        }
    }

    override suspend fun isPaidUserRestoreCompleted(): Boolean =
        withContext(storageDispatcher) {
            prefs.get().getBoolean("BillingPreferences.paidUserRestoreCompleted", false)
        }

    @Synchronized
    override fun remove(productId: String) {
        if (prefs.get().getString("BillingPreferences.productId", null) != productId) {
            return
        }
        prefs.get().edit {
            remove("BillingPreferences.productId")
            remove("BillingPreferences.payload")
        }
    }
}
