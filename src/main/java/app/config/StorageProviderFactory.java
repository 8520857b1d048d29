/*
 * Builds a new CacheStorage on each get() call. It combines the storage cache, a metadata store
 * from ContextProvider cast to InitErrorCallback, and Lazy wrappers of environment info and
 * service discovery. SessionComponentProvider passes the result into RemoteConfigRepositoryImpl.
 */
package app.config;

import com.ixtenix.felis.core.networking.cache.StorageCache;

import app.service.EnvironmentInfoProvider;

import app.factories2.ServiceDiscovery;

import factory.Factory;
import factory.ProviderUtils;

import inject.Provider;

import lazy.Lazy;

public final class StorageProviderFactory implements Factory {
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final ContextProvider contextProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final Provider<StorageCache> storageCacheProvider;

    /**
     * The first Provider argument is the StorageCache source and the last is the ServiceDiscovery
     * source. Both are raw Provider types, so swapping them compiles, and the error shows up only
     * when get() runs.
     */
    public StorageProviderFactory(Provider provider2, ContextProvider contextProvider, EnvironmentInfoProvider environmentInfoProvider, Provider provider22) {
        this.storageCacheProvider = provider2;
        this.contextProvider = contextProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.serviceDiscoveryProvider = provider22;
    }

    @Override
    public Object get() {
        StorageCache provider = this.storageCacheProvider.get();
        InitErrorCallback configBrand = (InitErrorCallback) this.contextProvider.get();
        Lazy schemaDecoder = ProviderUtils.lazy(this.environmentInfoProvider);
        Lazy deviceIdManager = ProviderUtils.lazy(this.serviceDiscoveryProvider);
        CacheStorage applicationComponent = new CacheStorage(provider, configBrand, schemaDecoder, deviceIdManager);
        return applicationComponent;
    }
}
