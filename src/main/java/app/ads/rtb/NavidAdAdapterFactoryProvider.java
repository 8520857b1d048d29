/*
 * Dagger factory that builds a new NavidAdAdapterFactory on each get. It reads the services and
 * filter builder from their providers at that moment, not when the factory itself is constructed.
 */
package app.ads.rtb;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavidAdAdapterFactoryProvider implements Factory {
    public final Provider<AppServices> serviceProvider;
    public final Provider<AdFilterBuilder> registryProvider;

    public NavidAdAdapterFactoryProvider(Provider<AppServices> serviceProvider, Provider<AdFilterBuilder> registryProvider) {
        this.serviceProvider = serviceProvider;
        this.registryProvider = registryProvider;
    }

    /**
     * Reads the service provider first and the registry provider second on every call, then
     * returns a new adapter factory.
     */
    @Override
    public Object get() {
        AppServices service = serviceProvider.get();
        AdFilterBuilder bidderRegistry = registryProvider.get();
        return new NavidAdAdapterFactory(service, bidderRegistry);
    }
}
