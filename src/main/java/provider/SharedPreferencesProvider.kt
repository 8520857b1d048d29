/*
 * Builds a new SharedPreferencesDataProvider on each get() from six injected providers, reading
 * each provider once and passing the results straight to the constructor. Whether these
 * dependencies are shared or created fresh depends on the providers passed in, not on this class.
 */
package provider

import android.content.Context
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import coroutines.CoroutineScope
import country.CountryManager
import app.ixbenia.Factory
import inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import parsing.JsonParser
import app.eldania.SharedPreferenceMigrator

// Dagger factory that assembles SharedPreferencesDataProvider
class SharedPreferencesProvider(
    @JvmField val contextProvider: Provider<Context>,
    @JvmField val featuredControlBaseFragment: Provider<SharedPreferenceMigrator>,
    @JvmField val fullscreenKaltura: Provider<JsonParser>,
    @JvmField val videoHeaderDrawableProvider: Provider<CountryManager>,
    @JvmField val jsonStringProvider: Provider<CoroutineScope>,
    @JvmField val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<SharedPreferencesDataProvider> {

    /**
     * Every provider is resolved before the constructor runs, in the listed order; if any provider
     * throws, the build stops and nothing is created.
     */
    override fun get(): SharedPreferencesDataProvider {
        val context = contextProvider.get()
        val migrator = featuredControlBaseFragment.get()
        val jsonParser = fullscreenKaltura.get()
        val countryManager = videoHeaderDrawableProvider.get()
        val scope = jsonStringProvider.get()
        val dispatcher = dispatcherProvider.get()

        // Nothing is cached here, so two calls to get() yield two separate data providers.
        return SharedPreferencesDataProvider(
            context,
            migrator,
            jsonParser,
            countryManager,
            scope,
            dispatcher
        )
    }

}
