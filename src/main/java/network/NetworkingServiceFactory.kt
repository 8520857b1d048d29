/*
 * Builds a new ExternalNetworkingServiceImpl on every get() from the graph's Retrofit service,
 * common query params and dispatcher.
 */
package network

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingServiceImpl
import com.ixtenix.felis.core.networking.NetworkingService
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** Builds the any-path backend service over the shared Retrofit service and query params. */
class NetworkingServiceFactory(
    private val api: Provider<NetworkingApi>,
    private val commonQueryParamsProvider: Provider<CommonQueryParamsProvider>,
    private val dispatcher: Provider<CoroutineDispatcher>,
) : dagger.internal.Factory<NetworkingService> {

    /**
     * The API and query-params providers are handed on as Provider objects, unresolved; only the
     * dispatcher is resolved here with get().
     */
    override fun get(): NetworkingService = ExternalNetworkingServiceImpl(api, commonQueryParamsProvider, dispatcher.get())
}
