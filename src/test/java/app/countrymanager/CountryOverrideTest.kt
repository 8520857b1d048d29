/*
 * Checks FelisCountryManagerBinding against a CountryManager whose override calls go to a real
 * CountryManagerRepository backed by the country shared preferences. Both the repository and the
 * binding's scope use Dispatchers.Unconfined, so work starts on the calling thread. The value
 * written by setUserCountryCodeOverride can therefore be read back straight away, without waiting.
 */
package app.countrymanager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import countrymanager.CountryManager
import countrymanager.CountryManagerRepository
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryOverrideTest {
    private val preferences = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("country", Context.MODE_PRIVATE)
    private val repository = CountryManagerRepository(Dispatchers.Unconfined, Lazy { preferences })

    // The country manager as far as the override goes; remote config offers no country selector.
    private val countryManager = object : CountryManager {
        override suspend fun setUserCountryCodeOverride(ccOverrideOrNull: String?) = repository.saveUserCountryCodeOverride(ccOverrideOrNull)
        override suspend fun getRemoteConfigCountryCode(): String? = null
        // Always true, so the binding is expected to report that the override must be shown.
        override suspend fun isCountryCodeOverrideEnabled() = true
        override suspend fun getUserChosenCountryCode() = getUserCountryCodeOverride()
        override suspend fun getUserCountryCodeOverride() = repository.getUserCountryCodeOverride()
    }

    @Test
    fun engineSetsTheCountryOverrideAndReadsItBack() {
        val binding = FelisCountryManagerBinding(countryManager, CoroutineScope(Dispatchers.Unconfined))

        assertEquals(null, binding.getUserCountryCodeOverride())
        binding.setUserCountryCodeOverride("SI")

        assertEquals("SI", binding.getUserCountryCodeOverride())
        assertEquals(true, binding.mustShowCountryCodeOverride())
        // The override is written into the preferences under the repository's key, not only held
        // in memory.
        assertEquals("SI", preferences.getString(CountryManagerRepository.userCountryCodeOverrideKey, null))
    }
}
