/*
 * Dagger factory that builds a new HeartbeatRequest from six providers on each get call. The
 * HeartbeatApi provider is wrapped in DoubleCheck.lazy, so the API is resolved only when the
 * request first calls get on the Lazy and is reused after that. Config, compliance, query
 * parameters, environment info and the HTTP client are fetched immediately at construction.
 */
package heartbeat;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import app.ads.EnvironmentInfo;

import javax.inject.Provider;

/** Factory class for HeartbeatRequest */
public final class NetworkClientFactory implements Factory<HeartbeatRequest> {

    public final Provider<HeartbeatApi> appScope;
    public final Provider<Config> config;
    public final Provider<Compliance> compliance;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<EnvironmentInfo> tracker;
    public final Provider<FelisHttpClient> httpClient;

    public NetworkClientFactory(Provider<HeartbeatApi> appScope,
                                Provider<Config> config,
                                Provider<Compliance> compliance,
                                Provider<CommonQueryParamsProvider> queryParamsProvider,
                                Provider<EnvironmentInfo> tracker,
                                Provider<FelisHttpClient> httpClient) {
        this.appScope = appScope;
        this.config = config;
        this.compliance = compliance;
        this.queryParamsProvider = queryParamsProvider;
        this.tracker = tracker;
        this.httpClient = httpClient;
    }

    @Override
    public HeartbeatRequest get() {
        // Arguments are passed in the order the HeartbeatRequest constructor expects; changing one
        // provider's type here must match that signature.
        return new HeartbeatRequest(
                DoubleCheck.lazy(appScope),
                config.get(),
                compliance.get(),
                queryParamsProvider.get(),
                tracker.get(),
                httpClient.get());
    }

}
