package app.ads.rtb;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

import factory.InstanceFactory;
import provider.InstanceProvider;

/**
 * Each get() builds a new NavidAdAdapterFactory. Both providers are resolved at call time, not
 * when this object is constructed.
 */
public final class NavidAdAdapterFactoryProvider implements InstanceFactory {
    public final InstanceProvider<AppServices> serviceProvider;
    public final InstanceProvider<AdFilterBuilder> registryProvider;

    public NavidAdAdapterFactoryProvider(InstanceProvider<AppServices> serviceProvider, InstanceProvider<AdFilterBuilder> registryProvider) {
        this.serviceProvider = serviceProvider;
        this.registryProvider = registryProvider;
    }

    @Override
    public Object get() {
        AppServices service = serviceProvider.get();
        AdFilterBuilder bidderRegistry = registryProvider.get();
        return new NavidAdAdapterFactory(service, bidderRegistry);
    }
}
