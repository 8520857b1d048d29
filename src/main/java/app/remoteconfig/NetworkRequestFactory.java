/*
 * Builds a new RemoteConfigFetcher on each get() call. Only the ConnectivityObserver,
 * EnvironmentInfo and dispatcher are resolved at once. The TalkingFriendsApi, ServiceDiscovery,
 * RequestParamEnricher, RemoteConfigPostBody and Analytics providers are wrapped with
 * DoubleCheck.lazy, so none is obtained until the fetcher first calls get() on its Lazy, and that
 * result is then kept. RequestParamEnricher and RemoteConfigPostBody are the types that
 * QueryParamsFactory and SessionFactory here construct.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.ads.EnvironmentInfo;
import app.factories2.ServiceDiscovery;
import engine.Analytics;

public final class NetworkRequestFactory implements dagger.internal.Factory<Object> {

    /**
     * Supplies the TalkingFriendsApi, not a request.
     */
    public final javax.inject.Provider<TalkingFriendsApi> requestProvider;

    /**
     * Supplies ServiceDiscovery; CacheStoreFactory also injects this type.
     */
    public final javax.inject.Provider<ServiceDiscovery> loggerProvider;

    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;

    /**
     * Despite the names, headersProvider gives the RequestParamEnricher, bodyProvider gives the
     * RemoteConfigPostBody and retryPolicyProvider gives Analytics.
     */
    public final javax.inject.Provider<RequestParamEnricher> headersProvider;

    public final javax.inject.Provider<RemoteConfigPostBody> bodyProvider;

    public final javax.inject.Provider<Analytics> retryPolicyProvider;

    public final javax.inject.Provider<EnvironmentInfo> scopeProvider;

    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public NetworkRequestFactory(
            javax.inject.Provider<TalkingFriendsApi> provider,
            javax.inject.Provider<ServiceDiscovery> provider2,
            javax.inject.Provider<ConnectivityObserver> provider3,
            javax.inject.Provider<RequestParamEnricher> provider4,
            javax.inject.Provider<RemoteConfigPostBody> provider5,
            javax.inject.Provider<Analytics> provider6,
            javax.inject.Provider<EnvironmentInfo> provider7,
            javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider8) {
        this.requestProvider = provider;
        this.loggerProvider = provider2;
        this.connectivityProvider = provider3;
        this.headersProvider = provider4;
        this.bodyProvider = provider5;
        this.retryPolicyProvider = provider6;
        this.scopeProvider = provider7;
        this.dispatcherProvider = provider8;
    }

    @Override
    public Object get() {
        // Because these are wrapped, building the fetcher does not require the five dependencies
        // to exist yet. Each Lazy is created per call, so two fetchers never share memoised
        // values.
        dagger.Lazy provider = dagger.internal.DoubleCheck.lazy(this.requestProvider);
        dagger.Lazy provider2 = dagger.internal.DoubleCheck.lazy(this.loggerProvider);
        ConnectivityObserver connectivityObserver = this.connectivityProvider.get();
        dagger.Lazy provider3 = dagger.internal.DoubleCheck.lazy(this.headersProvider);
        dagger.Lazy provider4 = dagger.internal.DoubleCheck.lazy(this.bodyProvider);
        dagger.Lazy provider5 = dagger.internal.DoubleCheck.lazy(this.retryPolicyProvider);
        EnvironmentInfo environmentInfo = this.scopeProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();

        // The five wrapped providers all have type dagger.Lazy, so reordering them here still compiles;
        // the order must follow the RemoteConfigFetcher constructor.
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(
                provider,
                provider2,
                connectivityObserver,
                provider3,
                provider4,
                provider5,
                environmentInfo,
                coroutineDispatcher
        );

        return fetcher;
    }
}
