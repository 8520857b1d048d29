/*
 * Creates the RemoteConfigNetwork used by the remote config repository. Five dependencies (API
 * service, service discovery, query params, request data and post body) are handed over as Lazy
 * wrappers. The connectivity observer, environment info and network dispatcher are fetched right
 * away on each get() call. SessionComponentProvider calls this factory when it builds
 * RemoteConfigRepositoryImpl.
 */
package app.config;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.service.ApiServiceProvider;
import app.service.EnvironmentInfoProvider;

import app.factories2.ServiceDiscovery;

import factory.DependencyProvider;
import factory.Factory;
import factory.ProviderUtils;

import advertising.info.EnvironmentInfo;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import lazy.Lazy;

public final class ConfigProviderFactory implements Factory {
    public final EnvironmentInfoProvider analytics;
    public final ApiServiceProvider api;
    public final QueryParamsProviderFactory configQueryParams;
    public final ComplianceProviderFactory connectivityObserver;
    public final Provider<ConnectivityObserver> environmentInfo;
    public final Provider<CoroutineDispatcher> networkDispatcher;
    public final DependencyProvider postBody;
    public final Provider<ServiceDiscovery> serviceDiscovery;

    /**
     * Field names do not follow their types. environmentInfo holds the ConnectivityObserver
     * provider, connectivityObserver holds the ComplianceProviderFactory that builds
     * RemoteConfigRequestData, and analytics holds the EnvironmentInfoProvider.
     */
    public ConfigProviderFactory(ApiServiceProvider apiServiceProvider, Provider provider2, Provider provider22, QueryParamsProviderFactory queryParamsProviderFactory, ComplianceProviderFactory complianceProviderFactory, DependencyProvider dependencyProvider, EnvironmentInfoProvider environmentInfoProvider, Provider provider24) {
        this.api = apiServiceProvider;
        this.serviceDiscovery = provider2;
        this.environmentInfo = provider22;
        this.configQueryParams = queryParamsProviderFactory;
        this.connectivityObserver = complianceProviderFactory;
        this.postBody = dependencyProvider;
        this.analytics = environmentInfoProvider;
        this.networkDispatcher = provider24;
    }

    @Override
    public Object get() {
        Lazy apiLazy = ProviderUtils.lazy(this.api);
        Lazy serviceDiscoveryLazy = ProviderUtils.lazy(this.serviceDiscovery);
        ConnectivityObserver observer = this.environmentInfo.get();
        Lazy queryParamsLazy = ProviderUtils.lazy(this.configQueryParams);
        Lazy complianceLazy = ProviderUtils.lazy(this.connectivityObserver);
        Lazy postBodyLazy = ProviderUtils.lazy(this.postBody);
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.analytics.get();
        CoroutineDispatcher dispatcherProvider = this.networkDispatcher.get();
        // The eight arguments must stay in this order. Lazy values carry no element type here, so
        // swapping two of the five Lazy arguments would still compile but wire the wrong
        // dependency.
        return new RemoteConfigNetwork(apiLazy, serviceDiscoveryLazy, observer, queryParamsLazy, complianceLazy, postBodyLazy, environmentInfo, dispatcherProvider);
    }
}
