package app.selsanix;

import app.engine.EngineMessenger;
import app.inventory.Inventory;

import dagger.internal.Factory;

import xv.a_2;

import yw.x_2;

/**
 * Builds a new SelsaNixBindingImpl on every get() call; nothing is cached between calls.
 */
public final class PromoStateFactory implements Factory {
    public final a_2<EngineMessenger> settingsProvider;
    public final a_2<LegacySelsaNixManager> promoConfigProvider;
    public final a_2<Inventory> trackerProvider;
    public final a_2<x_2> appScopeProvider;

    public PromoStateFactory(a_2<EngineMessenger> settingsProvider, a_2<LegacySelsaNixManager> promoConfigProvider, a_2<Inventory> trackerProvider, a_2<x_2> appScopeProvider) {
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
