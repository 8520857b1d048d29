/*
 * Keeps a single payload in SharedPreferences together with the product id it belongs to, so
 * saving for a second product replaces the first. Reads and clears act only when the stored id
 * matches, and all three methods synchronize on the store instance.
 */
package billing.purchase

import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Provider

class SharedPreferencesPurchaseStore(
    val prefs: Provider<SharedPreferences>
) : PurchasePreferences {

    @Synchronized
    override fun getPayload(productId: String): String? {
        val id = prefs.get().getString(PREF_ID, null)
        // A different or missing stored id yields null, for example a payload saved for "a" and
        // then read for "b".
        return if (id == productId) {
            prefs.get().getString(PREF_PAYLOAD, null)
        } else {
            null
        }
    }

    @Synchronized
    override fun savePayload(productId: String, payload: String?) {
        val sharedPreferences = prefs.get()
        sharedPreferences.edit {
            putString(PREF_ID, productId)
            putString(PREF_PAYLOAD, payload)
        }
    }

    @Synchronized
    override fun clearPayload(productId: String) {
        val storedId = prefs.get().getString(PREF_ID, null)
        if (storedId == productId) {
            prefs.get().edit {
                remove(PREF_ID)
                remove(PREF_PAYLOAD)
            }
        }
    }

    private companion object {
        private const val PREFS_PREFIX = "BillingPreferences"
        private const val PREF_ID = "$PREFS_PREFIX.productId"
        private const val PREF_PAYLOAD = "$PREFS_PREFIX.payload"
    }
}
