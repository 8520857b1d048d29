/*
 * Dependency-injection factory that builds a new OfflineAdNetwork on every get. It fetches the
 * AppServices and AdFilterBuilder from their providers at that moment, so each network gets
 * whatever instances those providers hand out then.
 */
package app.ads.offline;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineAdNetworkProvider implements Factory {
    public final Provider<AppServices> networkConfigProvider;
    public final Provider<AdFilterBuilder> bidderFactoryProvider;

    public OfflineAdNetworkProvider(Provider<AppServices> networkConfigProvider, Provider<AdFilterBuilder> bidderFactoryProvider) {
        this.networkConfigProvider = networkConfigProvider;
        this.bidderFactoryProvider = bidderFactoryProvider;
    }

    @Override
    public Object get() {
        return new OfflineAdNetwork(this.networkConfigProvider.get(), this.bidderFactoryProvider.get());
    }
}
