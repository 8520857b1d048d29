package app.ads;

import android.content.Context;

import advertising.AdvertisingIdProvider;

/**
 * Builds a new AdvertisingIdInfoManager on every get() call. The advertising-id provider goes
 * through iv.b_2.b, unlike the other three, which are resolved here with get().
 */
public final class AppServiceFactory implements iv.c_2 {

    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;
    public final xv.a_2<yw.x_2> configProvider;
    public final xv.a_2<AdvertisingIdProvider> analyticsProvider;

    public AppServiceFactory(xv.a_2<Context> contextProvider, xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider, xv.a_2<yw.x_2> configProvider, xv.a_2<AdvertisingIdProvider> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        kotlinx.coroutines.d_2 dispatcherProvider = this.dispatcherProvider.get();
        yw.x_2 coroutineScope = configProvider.get();
        hv.a_2 m = iv.b_2.b(analyticsProvider);
        return new AdvertisingIdInfoManager(context, dispatcherProvider, coroutineScope, m);
    }
}
