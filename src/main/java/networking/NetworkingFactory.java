/*
 * Dagger factory that builds an ExternalNetworkingService from a RestApi, common query parameters
 * and a coroutine dispatcher.
 */
package networking;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

public final class NetworkingFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<RestApi> clientProvider;
    public final javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public NetworkingFactory(javax.inject.Provider<RestApi> clientProvider, javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.clientProvider = clientProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The API and query-parameter providers are passed wrapped by iv.b_2.b, with get() not
        // called on them here, whereas the dispatcher is resolved right away.
        return new ExternalNetworkingService(iv.b_2.b(clientProvider), iv.b_2.b(queryParamsProvider), dispatcherProvider.get());
    }
}
