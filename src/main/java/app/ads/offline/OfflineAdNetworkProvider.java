package app.ads.offline;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

import iv.c_2;

import xv.a_2;

/**
 * Resolves both providers on every get and builds a new OfflineAdNetwork each time.
 */
public final class OfflineAdNetworkProvider implements c_2 {
    public final a_2<AppServices> networkConfigProvider;
    public final a_2<AdFilterBuilder> bidderFactoryProvider;

    public OfflineAdNetworkProvider(a_2<AppServices> networkConfigProvider, a_2<AdFilterBuilder> bidderFactoryProvider) {
        this.networkConfigProvider = networkConfigProvider;
        this.bidderFactoryProvider = bidderFactoryProvider;
    }

    @Override
    public Object get() {
        return new OfflineAdNetwork(this.networkConfigProvider.get(), this.bidderFactoryProvider.get());
    }
}
