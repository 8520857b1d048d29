/*
 * Keeps the user's country code override in SharedPreferences under one key, doing each read and
 * write on the injected storage dispatcher and fetching the preferences only on first use.
 */
package countrymanager

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CountryManagerRepository(
    private val storageDispatcher : CoroutineDispatcher,
    private val sharedPreferences: dagger.Lazy<SharedPreferences>) {

    suspend fun getUserCountryCodeOverride(): String? = withContext(storageDispatcher) {
        sharedPreferences.get().getString(userCountryCodeOverrideKey, null)
    }

    /**
     * A null code goes through putString, which removes the key, so later reads return null.
     */
    suspend fun saveUserCountryCodeOverride(countryCode: String?) = withContext(storageDispatcher) {
        sharedPreferences.get().edit {
            putString(userCountryCodeOverrideKey, countryCode)
        }
    }

    companion object {
        // key used for storing user selected country code manually
        const val userCountryCodeOverrideKey = "CountryManagerRepository.userCountryCodeOverride"
    }
}
