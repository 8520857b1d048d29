/*
 * Dagger factory that builds an ExoPlayerWrapper from six providers. The providers are stored at
 * construction, and each get call resolves all six and creates a new wrapper. The factory adds no
 * caching of its own, so any sharing comes from the providers' scoping.
 */
package app.service;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;

import engine.Analytics;
import scope.AppScope;

/**
 * Implements the raw Factory type, so get is typed as Object rather than as the wrapper it
 * returns.
 */
public final class ServiceFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<AdCompleteEvent2> clientProvider;
    public final javax.inject.Provider<Analytics> dataProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<AppScope> serviceProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<Context> contextProvider;


    public ServiceFactory(javax.inject.Provider<AdCompleteEvent2> clientProvider,
                          javax.inject.Provider<Analytics> dataProvider,
                          javax.inject.Provider<Config> configProvider,
                          javax.inject.Provider<AppScope> serviceProvider,
                          javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
                          javax.inject.Provider<Context> contextProvider) {
        this.clientProvider = clientProvider;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.contextProvider = contextProvider;

    }

    @Override
    public Object get() {
        // Arguments follow the wrapper's constructor parameter order, ending with the context. A
        // provider that fails to resolve makes get fail before any wrapper is built.
        return new ExoPlayerWrapper(clientProvider.get(),
                dataProvider.get(),
                configProvider.get(),
                serviceProvider.get(),
                dispatcherProvider.get(),
                contextProvider.get());
    }
}
