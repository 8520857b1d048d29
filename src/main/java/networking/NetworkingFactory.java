package networking;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

/**
 * Factory for ExternalNetworkingService.
 */
public final class NetworkingFactory implements dagger.internal.Factory {
    public final xv.a_2<RestApi> clientProvider;
    public final xv.a_2<CommonQueryParamsProvider> queryParamsProvider;
    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public NetworkingFactory(xv.a_2<RestApi> clientProvider, xv.a_2<CommonQueryParamsProvider> queryParamsProvider, xv.a_2<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.clientProvider = clientProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Only the dispatcher is resolved here with get(); the client and query params providers
        // are passed through iv.b_2.b.
        return new ExternalNetworkingService(iv.b_2.b(clientProvider), iv.b_2.b(queryParamsProvider), dispatcherProvider.get());
    }
}
