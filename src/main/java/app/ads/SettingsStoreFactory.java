/*
 * Assembles an EnvironmentInfoImpl for Dagger from seven providers covering lifecycle, context,
 * UID retrieval, advertising-id info, shared preferences, device info and a coroutine dispatcher.
 * The constructor stores the providers without calling them. get() resolves them in
 * constructor-argument order and builds a new instance on each call. storeProvider and
 * deviceInfoProvider yield the types that AppServiceFactory and SystemFeatureFactory produce, so
 * when those factories back them, each get() here also builds a fresh manager and device-info
 * object.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.provider.UidRetriever;
import app.lifecycle.LifecycleProvider;

public final class SettingsStoreFactory implements dagger.internal.Factory<EnvironmentInfoImpl> {

    public final javax.inject.Provider<? extends LifecycleProvider> lifecycleProvider;
    public final javax.inject.Provider<? extends Context> contextProvider;
    /**
     * Supplies the UidRetriever that is passed third to the environment info.
     */
    public final javax.inject.Provider<? extends UidRetriever> clockSourceProvider;
    public final javax.inject.Provider<? extends AdvertisingIdInfoManager> storeProvider;
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;
    public final javax.inject.Provider<? extends DeviceInfo2> deviceInfoProvider;
    public final javax.inject.Provider<? extends kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public SettingsStoreFactory(
            javax.inject.Provider<? extends LifecycleProvider> lifecycleProvider,
            javax.inject.Provider<? extends Context> contextProvider,
            javax.inject.Provider<? extends UidRetriever> clockSourceProvider,
            javax.inject.Provider<? extends AdvertisingIdInfoManager> storeProvider,
            javax.inject.Provider<SharedPreferences> preferencesProvider,
            javax.inject.Provider<? extends DeviceInfo2> deviceInfoProvider,
            javax.inject.Provider<? extends kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.contextProvider = contextProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.storeProvider = storeProvider;
        this.preferencesProvider = preferencesProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public EnvironmentInfoImpl get() {
        LifecycleProvider lifecycle = lifecycleProvider.get();
        Context context = contextProvider.get();
        UidRetriever clockSource = clockSourceProvider.get();
        // Calling get() here runs the provider's construction work immediately, before the
        // environment object exists; any exception from it aborts this get().
        AdvertisingIdInfoManager adsIdProvider = storeProvider.get();
        // Only the preferences provider goes through DoubleCheck.lazy instead of get(). The other six are
        // resolved before construction.
        dagger.Lazy<SharedPreferences> lazyPreferences = dagger.internal.DoubleCheck.lazy(preferencesProvider);
        DeviceInfo2 deviceInfo2 = deviceInfoProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcherProvider = this.dispatcherProvider.get();
        // Arguments follow the constructor's order. The preferences arrive as the Lazy, so
        // SharedPreferences are only obtained when EnvironmentInfoImpl first reads them.
        return new EnvironmentInfoImpl(lifecycle, context, clockSource, adsIdProvider, lazyPreferences, deviceInfo2, dispatcherProvider);
    }
}
