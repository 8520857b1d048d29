/*
 * Provider that builds a new UidRetrieverImpl on every get call and caches nothing. It uses six
 * stored providers. Four are resolved immediately by calling get and casting the result. The other
 * two, the config provider and the scope provider, are passed to ProviderUtils.asProvider instead
 * of being resolved here.
 */
package app.provider;

import app.service.ActivityDataProviders;
import app.service.Supplier2;

import app.factory.Analytics;

import obbetor.LocalFileObbeTor;
import app.uid.NetworkProvider;
import obbetor.PreferencesObbeTor;
import app.uid.StorageProvider;

import app.inject.DependencyProvider;
import app.inject.Provider2;
import app.inject.ProviderUtils;

import app.providers.InstanceProvider;

import app.scope.CoroutineScope;

public final class SessionProviderFactory implements Provider2 {

    public final ActivityDataProviders configProvider;
    public final StorageProvider storageProvider;
    public final NetworkProvider networkProvider;
    public final DependencyProvider authProvider;
    public final Supplier2 dispatcherProvider;
    public final InstanceProvider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;

    public SessionProviderFactory(ActivityDataProviders configProvider,
                                  StorageProvider storageProvider,
                                  NetworkProvider networkProvider,
                                  DependencyProvider authProvider,
                                  Supplier2 dispatcherProvider,
                                  InstanceProvider scopeProvider
    ) {
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.authProvider = authProvider;
        this.dispatcherProvider = dispatcherProvider;
        // The raw InstanceProvider parameter is assigned without a check, so nothing here verifies
        // that it supplies a CoroutineDispatcher.
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        // networkProvider supplies the PreferencesObbeTor, storageProvider the LocalFileObbeTor,
        // authProvider the Analytics and dispatcherProvider the CoroutineScope; any provider that
        // returns another type makes its cast throw ClassCastException.
        return new UidRetrieverImpl(
                ProviderUtils.asProvider(configProvider),
                (PreferencesObbeTor) networkProvider.get(),
                (LocalFileObbeTor) storageProvider.get(),
                (Analytics) authProvider.get(),
                (CoroutineScope) dispatcherProvider.get(),
                ProviderUtils.asProvider(scopeProvider)
        );
    }
}
