/*
 * Supplies AdvertisingIdInfoManager instances to Dagger. The constructor only stores four
 * providers. get() resolves the context, dispatcher and scope, wraps the advertising-id provider,
 * and passes all four to the manager's constructor in that order.
 */
package app.ads;

import android.content.Context;

import advertising.AdvertisingIdProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new AdvertisingIdInfoManager on every get() call. The advertising-id provider goes
 * through DoubleCheck.lazy, unlike the other three, which are resolved here with get().
 */
public final class AppServiceFactory implements Factory<AdvertisingIdInfoManager> {

    public final Provider<? extends Context> contextProvider;
    public final Provider<? extends CoroutineDispatcher> dispatcherProvider;
    /**
     * Supplies the CoroutineScope that is passed third to the manager.
     */
    public final Provider<? extends CoroutineScope> configProvider;
    public final Provider<AdvertisingIdProvider> analyticsProvider;

    public AppServiceFactory(Provider<? extends Context> contextProvider, Provider<? extends CoroutineDispatcher> dispatcherProvider, Provider<? extends CoroutineScope> configProvider, Provider<AdvertisingIdProvider> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public AdvertisingIdInfoManager get() {
        Context context = contextProvider.get();
        CoroutineDispatcher dispatcherProvider = this.dispatcherProvider.get();
        CoroutineScope coroutineScope = configProvider.get();
        // The Lazy defers calling analyticsProvider until the manager first reads the value;
        // DoubleCheck then caches that first result, so repeated reads of this Lazy return one
        // instance.
        dagger.Lazy<AdvertisingIdProvider> m = DoubleCheck.lazy(analyticsProvider);
        return new AdvertisingIdInfoManager(context, dispatcherProvider, coroutineScope, m);
    }
}
