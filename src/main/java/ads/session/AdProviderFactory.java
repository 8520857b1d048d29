/*
 * Acts as a dependency-injection factory. Each get call builds a new AdEventReporter from the
 * current values of its two providers, the app services and the ad unit event bus.
 */
package ads.session;

import lifecycle.AdUnitEventBus;
import app.ads.overlay.AppServices;

public final class AdProviderFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<AppServices> firstProvider;
    public final javax.inject.Provider<AdUnitEventBus> secondProvider;

    public AdProviderFactory(javax.inject.Provider<AppServices> firstProvider, javax.inject.Provider<AdUnitEventBus> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        // The providers are read on each call, not when the factory is constructed.
        return new AdEventReporter(firstProvider.get(), secondProvider.get());
    }
}
