/*
 * Builds a new RemoteConfigCache on each get() call. The StorageCache and RemoteConfigStore are
 * resolved at once, while the EnvironmentInfo and ServiceDiscovery providers are wrapped so they
 * are only resolved when the cache asks for them.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.networking.cache.StorageCache;

import app.ads.EnvironmentInfo;
import app.factories2.ServiceDiscovery;

public final class CacheStoreFactory implements dagger.internal.Factory<Object> {

    public final javax.inject.Provider<StorageCache> storageCache;

    public final javax.inject.Provider<RemoteConfigStore> sessionProvider;

    public final javax.inject.Provider<EnvironmentInfo> scopeProvider;

    public final javax.inject.Provider<ServiceDiscovery> loggerProvider;

    public CacheStoreFactory(
            javax.inject.Provider<StorageCache> provider,
            javax.inject.Provider<RemoteConfigStore> provider2,
            javax.inject.Provider<EnvironmentInfo> provider3,
            javax.inject.Provider<ServiceDiscovery> provider4) {
        this.storageCache = provider;
        this.sessionProvider = provider2;
        this.scopeProvider = provider3;
        this.loggerProvider = provider4;
    }

    @Override
    public Object get() {
        StorageCache storageCache = this.storageCache.get();
        RemoteConfigStore session = this.sessionProvider.get();
        // DoubleCheck.lazy puts off scopeProvider.get() until the first Lazy.get() and then keeps
        // that result. A new Lazy is made on every call, so the memoised value belongs to this one
        // RemoteConfigCache only.
        dagger.Lazy provider = dagger.internal.DoubleCheck.lazy(this.scopeProvider);
        dagger.Lazy provider2 = dagger.internal.DoubleCheck.lazy(this.loggerProvider);
        RemoteConfigCache cache = new RemoteConfigCache(storageCache, session, provider, provider2);
        return cache;
    }
}
