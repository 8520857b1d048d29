/*
 * Keeps a purchase history as one JSON string in SharedPreferences, newest first and capped in
 * size. The single public method reads, updates and writes the whole list under a mutex, so
 * concurrent adds on one instance do not overwrite each other.
 */
package com.ixtenix.felis.billing.core.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import xv.k0_2
import com.squareup.moshi.Json
import xv.t_2

class HistoryRepository(
    private val jsonParser: al.c_2,
    private val storageDispatcher: CoroutineDispatcher,
    private val cloudPreferences: dagger.Lazy<SharedPreferences>
) {
    @t_2(generateAdapter = true)
    internal data class PrefsEntry(
        @Json(name = "iap") val product: InAppProductDetails,
        @Json(name = "p") val purchase: Purchase
    )

    private val mutex = Mutex()
    private suspend fun getHistoryFromPrefs(): List<PrefsEntry> {
        return withContext(storageDispatcher) {
            val historyDataString = cloudPreferences.get().getString(PREFS_KEY_HISTORY_DATA, null)
            if (historyDataString == null) return@withContext emptyList()
            try {
                val history: List<PrefsEntry>? = jsonParser.c(k0_2.d(List::class.java, PrefsEntry::class.java), historyDataString)
                history ?: emptyList()
            } catch (throwable: al.c_2.a_2) {
                return@withContext emptyList<PrefsEntry>()
            }
        }
    }

    private suspend fun saveHistoryToPrefs(newHistory: List<PrefsEntry>) {
        withContext(storageDispatcher) {
            cloudPreferences.get().edit { putString(PREFS_KEY_HISTORY_DATA, jsonParser.toJson(newHistory)) }
        }
    }

    suspend fun addPurchaseHistoryRecord(product: InAppProductDetails, purchase: Purchase) {
        withContext(storageDispatcher) {
            mutex.withLock {
                getHistoryFromPrefs().toMutableList().apply {
                    // If an entry with the same product id and purchase token is already stored,
                    // the call ends without writing, and the lock is still released on this
                    // return.
                    if (find { it.product.id == product.id && it.purchase.purchaseToken == purchase.purchaseToken } != null) return@withContext
                    // Inserted at index 0 so the list stays newest first; the stored purchase has
                    // its payload set to null.
                    add(0, PrefsEntry(product, purchase.copy(payload = null)))

                    // One item is added per call, so one removal suffices: 1000 stored plus the
                    // new one gives 1001, and the oldest entry at index 1000 is dropped.
                    if (size > PREFS_MAX_HISTORY_RECORDS) removeAt(size - 1)

                    saveHistoryToPrefs(this)
                }
            }
        }
    }

    companion object {
        private const val PREFS_KEY_HISTORY_DATA = "HistoryRepository.history"
        private const val PREFS_MAX_HISTORY_RECORDS = 1000
    }
}
