package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.session.ClockSource;
import app.lifecycle.LifecycleProvider;

/**
 * Builds a new EnvironmentInfoImpl on every get() call from seven providers. The constructor
 * arguments must stay in the same order as EnvironmentInfoImpl's parameters. Several of them share
 * interface-like types, so a swap may still compile.
 */
public final class SettingsStoreFactory implements iv.c_2 {

    public final xv.a_2<LifecycleProvider> lifecycleProvider;
    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<ClockSource> clockSourceProvider;
    public final xv.a_2<AdvertisingIdInfoManager> storeProvider;
    public final xv.a_2<SharedPreferences> preferencesProvider;
    public final xv.a_2<DeviceInfo2> deviceInfoProvider;
    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public SettingsStoreFactory(
            xv.a_2<LifecycleProvider> lifecycleProvider,
            xv.a_2<Context> contextProvider,
            xv.a_2<ClockSource> clockSourceProvider,
            xv.a_2<AdvertisingIdInfoManager> storeProvider,
            xv.a_2<SharedPreferences> preferencesProvider,
            xv.a_2<DeviceInfo2> deviceInfoProvider,
            xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.storeProvider = storeProvider;
        this.preferencesProvider = preferencesProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        LifecycleProvider lifecycle = lifecycleProvider.get();
        Context context = contextProvider.get();
        ClockSource clockSource = clockSourceProvider.get();
        AdvertisingIdInfoManager adsIdProvider = storeProvider.get();
        // Only the preferences provider goes through iv.b_2.b instead of get(). The other six are
        // resolved before construction.
        hv.a_2 lazyPreferences = iv.b_2.b(preferencesProvider);
        DeviceInfo2 deviceInfo2 = deviceInfoProvider.get();
        kotlinx.coroutines.d_2 dispatcherProvider = this.dispatcherProvider.get();
        return new EnvironmentInfoImpl(lifecycle, context, clockSource, adsIdProvider, lazyPreferences, deviceInfo2, dispatcherProvider);
    }
}
