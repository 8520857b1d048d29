/*
 * get builds a new AdErrorMapper from the current AdmobQueryInfoProvider and a Dagger lazy over
 * the JsonParser provider, so the parser is fetched only on first use.
 */
package provider.cache;

import iv.Factory;

import provider.tracker.JsonParser;

public final class CacheProviderFactory implements Factory {

    public final xv.Provider<AdmobQueryInfoProvider> cacheProvider;

    public final xv.Provider<JsonParser> configProvider;

    public CacheProviderFactory(xv.Provider<AdmobQueryInfoProvider> caches, xv.Provider<JsonParser> whiteListProvider) {
        cacheProvider = caches;
        configProvider = whiteListProvider;
    }

    @Override
    public Object get() {
        return new AdErrorMapper(cacheProvider.get(), dagger.internal.DoubleCheck.lazy(configProvider));
    }
}
