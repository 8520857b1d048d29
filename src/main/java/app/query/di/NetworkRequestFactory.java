package app.query.di;

import app.injection.context.SignatureGenerator;
import app.prefs2.ServiceDiscovery;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import app.ixbenia.Factory;
import inject.Provider;
import networking.WebQueryParamsProvider;

/**
 * Each get() builds a fresh ExoPlayerWrapper from the current values of the five providers.
 */
public final class NetworkRequestFactory implements Factory {
    public final Provider<SignatureGenerator> signatureGeneratorProvider;
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
    public final Provider<WebQueryParamsProvider> webQueryParamsProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;

    /**
     * Providers are matched by position: signature, discovery, common params, web params, then
     * connectivity. Swapping arguments of the same erased type would still compile.
     */
    public NetworkRequestFactory(Provider<SignatureGenerator> provider, Provider<ServiceDiscovery> provider2, Provider<CommonQueryParamsProvider> provider3, Provider<WebQueryParamsProvider> provider4, Provider<ConnectivityObserver> provider5) {
        this.signatureGeneratorProvider = provider;
        this.serviceDiscoveryProvider = provider2;
        this.commonQueryParamsProvider = provider3;
        this.webQueryParamsProvider = provider4;
        this.connectivityObserverProvider = provider5;
    }

    @Override
    public Object get() {
        // Providers are resolved here on every call rather than in the constructor.
        SignatureGenerator signatureGenerator = this.signatureGeneratorProvider.get();
        ServiceDiscovery serviceDiscovery = this.serviceDiscoveryProvider.get();
        CommonQueryParamsProvider commonQueryParams = this.commonQueryParamsProvider.get();
        WebQueryParamsProvider webQueryParams = this.webQueryParamsProvider.get();
        ConnectivityObserver connectivityObserver = this.connectivityObserverProvider.get();
        return new ExoPlayerWrapper(signatureGenerator, serviceDiscovery, commonQueryParams, webQueryParams, connectivityObserver);
    }
}
