/*
 * Dagger factory for the HTTP client. It holds one provider for each constructor dependency and
 * resolves them only when get() is called. Nothing is built or cached at construction, so each
 * get() yields a fresh client over whatever instances the providers return at that moment.
 */
package http

import app.ixbenia.provider.KeyValueCache
import app.net.JsonCodec
import application.ApplicationState
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClientImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** Builds the app's HTTP client over the shared JSON codec, caches, connectivity and query params. */
class FelisHttpClientImplFactory(
    private val jsonParser: Provider<out JsonCodec>,
    private val memoryCache: Provider<out KeyValueCache>,
    private val storageCache: Provider<out StorageCache>,
    private val applicationState: Provider<out ApplicationState>,
    private val connectivityObserver: Provider<out ConnectivityObserver>,
    private val commonQueryParamsProvider: Provider<out CommonQueryParamsProvider>,
    private val networkDispatcher: Provider<out CoroutineDispatcher>,
) : dagger.internal.Factory<FelisHttpClientImpl> {

    /**
     * Constructs a new client on every call. Each provider's get() is called in constructor order,
     * and whether the parts are shared depends on how each provider is bound.
     */
    override fun get(): FelisHttpClientImpl =
        FelisHttpClientImpl(
            jsonParser.get(),
            memoryCache.get(),
            storageCache.get(),
            applicationState.get(),
            connectivityObserver.get(),
            commonQueryParamsProvider.get(),
            networkDispatcher.get(),
        )
}
