package app.service;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;

import engine.Analytics;
import scope.AppScope;

/**
 * Builds a new ExoPlayerWrapper on every get() call from six holders, each read at that moment.
 */
public final class ServiceFactory implements iv.c_2 {

    public final xv.a_2<AdCompleteEvent2> clientProvider;
    public final xv.a_2<Analytics> dataProvider;
    public final xv.a_2<Config> configProvider;
    public final xv.a_2<AppScope> serviceProvider;
    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;
    public final xv.a_2<Context> contextProvider;


    public ServiceFactory(xv.a_2<AdCompleteEvent2> clientProvider,
                          xv.a_2<Analytics> dataProvider,
                          xv.a_2<Config> configProvider,
                          xv.a_2<AppScope> serviceProvider,
                          xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider,
                          xv.a_2<Context> contextProvider) {
        this.clientProvider = clientProvider;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.contextProvider = contextProvider;

    }

    @Override
    public Object get() {
        // Order must match the ExoPlayerWrapper constructor, because fields are passed by
        // position, not by name.
        return new ExoPlayerWrapper(clientProvider.get(),
                dataProvider.get(),
                configProvider.get(),
                serviceProvider.get(),
                dispatcherProvider.get(),
                contextProvider.get());
    }
}
