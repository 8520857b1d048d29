/*
 * Builds a new RemoteConfigInstalledApps from an InstalledAppsProvider and a coroutine dispatcher
 * on each get() call. SessionFactory in this package injects a provider of this result type.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

public final class InstalledAppsFactory implements dagger.internal.Factory<Object> {

    public final javax.inject.Provider<InstalledAppsProvider> installedAppsProvider;

    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public InstalledAppsFactory(javax.inject.Provider<InstalledAppsProvider> installedAppsProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.installedAppsProvider = installedAppsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved again on every call, so this factory holds on to neither
        // dependency.
        InstalledAppsProvider installedAppsProvider = this.installedAppsProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();
        RemoteConfigInstalledApps remoteConfigInstalledApps = new RemoteConfigInstalledApps(installedAppsProvider, coroutineDispatcher);
        return remoteConfigInstalledApps;
    }
}
