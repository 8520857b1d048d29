package app.config;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import factory.Factory;

import info.AppsModule;

import inject.Provider;

import kotlinx.coroutines.d_2;

/**
 * Each get() creates a new AppsProvider around the module's InstalledAppsProvider and the injected
 * coroutine dispatcher.
 */
public final class InstalledAppsProviderFactory implements Factory {
    public final AppsModule appsModule;
    public final Provider<d_2> dispatcherProvider;

    public InstalledAppsProviderFactory(AppsModule appsModule, Provider provider) {
        this.appsModule = appsModule;
        this.dispatcherProvider = provider;
    }

    @Override
    public Object get() {
        InstalledAppsProvider installedAppsProvider = (InstalledAppsProvider) this.appsModule.get();
        d_2 coroutineDispatcher = this.dispatcherProvider.get();
        return new AppsProvider(installedAppsProvider, coroutineDispatcher);
    }
}
