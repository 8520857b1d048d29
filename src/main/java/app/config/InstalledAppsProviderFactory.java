/*
 * Wraps the InstalledAppsProvider from AppsModule and a coroutine dispatcher into a new
 * AppsProvider on each get() call. ComplianceProviderFactory casts this result to AppsProvider
 * when it assembles the request data.
 */
package app.config;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import factory.Factory;

import info.AppsModule;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InstalledAppsProviderFactory implements Factory {
    public final AppsModule appsModule;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public InstalledAppsProviderFactory(AppsModule appsModule, Provider provider) {
        this.appsModule = appsModule;
        this.dispatcherProvider = provider;
    }

    @Override
    public Object get() {
        // The module's result is cast, so its binding must produce an InstalledAppsProvider.
        InstalledAppsProvider installedAppsProvider = (InstalledAppsProvider) this.appsModule.get();
        CoroutineDispatcher coroutineDispatcher = this.dispatcherProvider.get();
        return new AppsProvider(installedAppsProvider, coroutineDispatcher);
    }
}
