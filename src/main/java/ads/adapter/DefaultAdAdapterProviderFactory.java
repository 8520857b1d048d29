/*
 * Injection factory that assembles a DefaultAdAdapterProvider on each get, from a set of factories
 * and three single factory providers.
 */
package ads.adapter;

import java.util.ArrayList;
import java.util.Set;

import presentation.AppServices;
import ads.factories.AdapterFactory;
import app.di.Provider2;
import app.di.SetProvider;

public final class DefaultAdAdapterProviderFactory implements Provider2 {

    public final app.inject.Provider2<AppServices> configProvider;
    public final SetProvider factorySet;
    public final app.inject.Provider2<AdapterFactory> primaryFactoryProvider;
    public final app.inject.Provider2<AdapterFactory> fallbackFactoryProvider;
    public final app.inject.Provider2<AdapterFactory> defaultFactoryProvider;

    public DefaultAdAdapterProviderFactory(app.inject.Provider2 configProvider,
            SetProvider setProvider, app.inject.Provider2 primaryFactoryProvider,
            app.inject.Provider2 fallbackFactoryProvider, app.inject.Provider2 defaultFactoryProvider) {
        this.configProvider = configProvider;
        this.factorySet = setProvider;
        this.primaryFactoryProvider = primaryFactoryProvider;
        this.fallbackFactoryProvider = fallbackFactoryProvider;
        this.defaultFactoryProvider = defaultFactoryProvider;
    }

    @Override
    public final Object get() {
        AppServices appServices = this.configProvider.get();
        // The set from the set provider is stored as it is; its iteration order decides which
        // matching factory findFactory picks first.
        Set set = (Set) this.factorySet.get();
        AdapterFactory primary = this.primaryFactoryProvider.get();
        AdapterFactory fallback = this.fallbackFactoryProvider.get();
        AdapterFactory defaultFactory = this.defaultFactoryProvider.get();
        // Every call builds a separate provider with its own empty failedPlacements list (initial
        // capacity 4). Failure records from one provider are therefore never seen by another
        // obtained from a separate call.
        DefaultAdAdapterProvider provider = new DefaultAdAdapterProvider();
        provider.adapterFactories = set;
        provider.primaryFactory = primary;
        provider.fallbackFactory = fallback;
        provider.defaultFactory = defaultFactory;
        provider.failedPlacements = new ArrayList(4);
        return provider;
    }
}
