/*
 * Dagger factory that wires a signature generator, service discovery, common query parameters, a
 * query-parameter source and a connectivity observer into CoreDependenciesImpl.
 */
package app.query.di;

import signing.SignatureGenerator;
import app.factories2.ServiceDiscovery;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.di7.QueryParamsSource;

/**
 * Each get() builds a fresh CoreDependenciesImpl from the current values of the five providers.
 */
public final class NetworkRequestFactory implements Factory<CoreDependenciesImpl> {
    public final Provider<SignatureGenerator> signatureGeneratorProvider;
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
    public final Provider<QueryParamsSource> webQueryParamsProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;

    /**
     * Providers are stored positionally and only queried later in get(), so building the factory
     * has no side effects.
     */
    public NetworkRequestFactory(Provider<SignatureGenerator> provider, Provider<ServiceDiscovery> provider2, Provider<CommonQueryParamsProvider> provider3, Provider<QueryParamsSource> provider4, Provider<ConnectivityObserver> provider5) {
        this.signatureGeneratorProvider = provider;
        this.serviceDiscoveryProvider = provider2;
        this.commonQueryParamsProvider = provider3;
        this.webQueryParamsProvider = provider4;
        this.connectivityObserverProvider = provider5;
    }

    @Override
    public CoreDependenciesImpl get() {
        // Providers are queried in constructor order, and each value is passed unchanged into the
        // matching CoreDependenciesImpl argument.
        SignatureGenerator signatureGenerator = this.signatureGeneratorProvider.get();
        ServiceDiscovery serviceDiscovery = this.serviceDiscoveryProvider.get();
        CommonQueryParamsProvider commonQueryParams = this.commonQueryParamsProvider.get();
        QueryParamsSource webQueryParams = this.webQueryParamsProvider.get();
        ConnectivityObserver connectivityObserver = this.connectivityObserverProvider.get();
        return new CoreDependenciesImpl(signatureGenerator, serviceDiscovery, commonQueryParams, webQueryParams, connectivityObserver);
    }
}
