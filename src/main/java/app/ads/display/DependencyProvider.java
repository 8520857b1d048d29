/*
 * Dependency-injection factory whose get() asks both stored providers for their current values and
 * builds a new AdEventReporter from them, so each call returns a separate reporter rather than a
 * cached one.
 */
package app.ads.display;

import app.ads.overlay.AppServices;
import dagger.internal.Factory;
import javax.inject.Provider;
import lifecycle.AdUnitEventBus;

public final class DependencyProvider implements Factory {
    public final Provider<AppServices> contextProvider;
    public final Provider<AdUnitEventBus> settingsProvider;

    public DependencyProvider(Provider<AppServices> appServicesProvider, Provider<AdUnitEventBus> adUnitEventBusProvider) {
        this.contextProvider = appServicesProvider;
        this.settingsProvider = adUnitEventBusProvider;
    }

    @Override
    public Object get() {
        return new AdEventReporter(this.contextProvider.get(), this.settingsProvider.get());
    }
}
