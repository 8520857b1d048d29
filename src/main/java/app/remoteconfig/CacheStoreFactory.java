package app.remoteconfig;

import com.ixtenix.felis.core.networking.cache.StorageCache;

import app.ads.EnvironmentInfo;
import app.prefs2.LogSink;

/**
 * Produces a new RemoteConfigCache per get().
 */
public final class CacheStoreFactory implements iv.c_2 {

    public final xv.a_2<StorageCache> storageCache;

    public final xv.a_2<RemoteConfigStore> sessionProvider;

    public final xv.a_2<EnvironmentInfo> scopeProvider;

    public final xv.a_2<LogSink> loggerProvider;

    public CacheStoreFactory(
            xv.a_2<StorageCache> provider,
            xv.a_2<RemoteConfigStore> provider2,
            xv.a_2<EnvironmentInfo> provider3,
            xv.a_2<LogSink> provider4) {
        this.storageCache = provider;
        this.sessionProvider = provider2;
        this.scopeProvider = provider3;
        this.loggerProvider = provider4;
    }

    @Override
    public Object get() {
        // Storage cache and store are resolved now; environment info and log sink go through
        // iv.b_2.b without get(), so their providers are not called here.
        StorageCache storageCache = this.storageCache.get();
        RemoteConfigStore session = this.sessionProvider.get();
        hv.a_2 provider = iv.b_2.b(this.scopeProvider);
        hv.a_2 provider2 = iv.b_2.b(this.loggerProvider);
        // provider and provider2 share a type, so their order is not checked by the compiler.
        RemoteConfigCache cache = new RemoteConfigCache(storageCache, session, provider, provider2);
        return cache;
    }
}
