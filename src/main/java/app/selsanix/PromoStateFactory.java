package app.selsanix;

import app.engine.EngineMessenger;
import app.inventory.Inventory;

import dagger.internal.Factory;

import javax.inject.Provider;

import yw.x_2;

/**
 * Builds a new SelsaNixBindingImpl on every get() call; nothing is cached between calls.
 */
public final class PromoStateFactory implements Factory {
    public final Provider<EngineMessenger> settingsProvider;
    public final Provider<LegacySelsaNixManager> promoConfigProvider;
    public final Provider<Inventory> trackerProvider;
    public final Provider<x_2> appScopeProvider;

    public PromoStateFactory(Provider<EngineMessenger> settingsProvider, Provider<LegacySelsaNixManager> promoConfigProvider, Provider<Inventory> trackerProvider, Provider<x_2> appScopeProvider) {
        this.settingsProvider = settingsProvider;
        this.promoConfigProvider = promoConfigProvider;
        this.trackerProvider = trackerProvider;
        this.appScopeProvider = appScopeProvider;
    }

    @Override
    public Object get() {
        // Each dependency is resolved at call time, in the order SelsaNixBindingImpl's
        // constructor expects.
        return new SelsaNixBindingImpl(this.settingsProvider.get(), this.promoConfigProvider.get(), this.trackerProvider.get(), this.appScopeProvider.get());
    }
}
