/*
 * Assembles the remote config repository, RemoteConfigRepositoryImpl, from fourteen dependencies
 * on each get() call. The network layer comes from ConfigProviderFactory, a metadata store from
 * ContextProvider used as an InitErrorCallback, and a CacheStorage from StorageProviderFactory, so
 * one call here also runs those factories. The config mapper comes from a static holder. UID
 * retrieval, service discovery and one further dependency are passed as Lazy wrappers.
 */
package app.config;

import app.net.JsonCodec;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.service.EnvironmentInfoProvider;
import app.service.Supplier2;

import coroutines.CoroutineScope;

import app.factories2.ServiceDiscovery;

import factory.DependencyProvider;
import factory.Factory;
import factory.ProviderUtils;

import advertising.info.EnvironmentInfo;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import lazy.Lazy;

import lifecycle2.LifecycleRegistry;

import app.util3.ConfigMapper;
import app.util3.ServiceProvider;

import app.provider.UidRetriever;

public final class SessionComponentProvider implements Factory {
    public final Provider<LifecycleRegistry> lifecycleRegistryProvider;
    public final ConfigProviderFactory configProviderFactory;
    public final ContextProvider contextProvider;
    public final Provider<JsonCodec> jsonCodecProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final StorageProviderFactory storageProviderFactory;
    public final Provider<UidRetriever> uidRetrieverProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final Supplier2 scopeSupplier;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final DependencyProvider dependencyProvider;
    public final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

    /**
     * Arguments arrive in a different order than the fields are listed: after provider25 (service
     * discovery) come the DependencyProvider, the Supplier2 scope source, and then the main and
     * background dispatchers.
     */
    public SessionComponentProvider(Provider provider2, ConfigProviderFactory configProviderFactory, ContextProvider contextProvider, Provider provider22, Provider provider23, StorageProviderFactory storageProviderFactory, Provider provider24, EnvironmentInfoProvider environmentInfoProvider, Provider provider25, DependencyProvider dependencyProvider, Supplier2 supplier2, Provider provider26, Provider provider27) {
        this.lifecycleRegistryProvider = provider2;
        this.configProviderFactory = configProviderFactory;
        this.contextProvider = contextProvider;
        this.jsonCodecProvider = provider22;
        this.connectivityObserverProvider = provider23;
        this.storageProviderFactory = storageProviderFactory;
        this.uidRetrieverProvider = provider24;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = provider25;
        this.dependencyProvider = dependencyProvider;
        this.scopeSupplier = supplier2;
        this.dispatcherProvider = provider26;
        this.backgroundDispatcherProvider = provider27;
    }

    @Override
    public Object get() {
        LifecycleRegistry stateRegistry = this.lifecycleRegistryProvider.get();
        RemoteConfigNetwork remoteConfigNetwork = (RemoteConfigNetwork) this.configProviderFactory.get();
        // ContextProvider builds a new store per call, and StorageProviderFactory calls it again,
        // so the repository and its CacheStorage hold two distinct RemoteConfigMetaStore objects.
        InitErrorCallback initErrorCallback = (InitErrorCallback) this.contextProvider.get();
        ConfigMapper configMapper = (ConfigMapper) ServiceProvider.InstanceHolder.INSTANCE.get();
        JsonCodec jsonCodec = this.jsonCodecProvider.get();
        ConnectivityObserver connectivityObserver = this.connectivityObserverProvider.get();
        CacheStorage cacheStorage = (CacheStorage) this.storageProviderFactory.get();
        Lazy uidRetriever = ProviderUtils.lazy(this.uidRetrieverProvider);
        EnvironmentInfo environmentInfo = (EnvironmentInfo) this.environmentInfoProvider.get();
        Lazy serviceDiscovery = ProviderUtils.lazy(this.serviceDiscoveryProvider);
        Lazy dependency = ProviderUtils.lazy(this.dependencyProvider);
        // The scope is resolved once per build and cast from Supplier2's result, so a binding of
        // another type fails here.
        CoroutineScope scope = (CoroutineScope) this.scopeSupplier.get();
        CoroutineDispatcher dispatcher = this.dispatcherProvider.get();
        CoroutineDispatcher backgroundDispatcher = this.backgroundDispatcherProvider.get();
        // Both dispatchers share the type CoroutineDispatcher, and the three Lazy arguments carry
        // no element type. Swapping their positions would still compile yet wire the wrong values,
        // so keep this order matching the constructor.
        return new RemoteConfigRepositoryImpl(stateRegistry, remoteConfigNetwork, initErrorCallback, configMapper, jsonCodec, connectivityObserver, cacheStorage, uidRetriever, environmentInfo, serviceDiscovery, dependency, scope, dispatcher, backgroundDispatcher);
    }
}
