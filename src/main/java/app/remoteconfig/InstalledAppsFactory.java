package app.remoteconfig;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

/**
 * Produces a new RemoteConfigInstalledApps per get() from the installed apps provider and a
 * dispatcher.
 */
public final class InstalledAppsFactory implements iv.c_2 {

    public final xv.a_2<InstalledAppsProvider> installedAppsProvider;

    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public InstalledAppsFactory(xv.a_2<InstalledAppsProvider> installedAppsProvider, xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider) {
        this.installedAppsProvider = installedAppsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        InstalledAppsProvider installedAppsProvider = this.installedAppsProvider.get();
        // Both providers are resolved at each call, not when the factory is built.
        kotlinx.coroutines.d_2 coroutineDispatcher = this.dispatcherProvider.get();
        RemoteConfigInstalledApps remoteConfigInstalledApps = new RemoteConfigInstalledApps(installedAppsProvider, coroutineDispatcher);
        return remoteConfigInstalledApps;
    }
}
