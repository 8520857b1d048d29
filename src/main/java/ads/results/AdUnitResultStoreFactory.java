/*
 * Dagger factory whose get takes the event bus from its provider and builds a new
 * AdUnitResultStoreImpl on every call, so two calls give two separate stores.
 */
package ads.results;

import lifecycle.AdUnitEventBus;

public final class AdUnitResultStoreFactory implements dagger.internal.Factory {

  public final javax.inject.Provider<AdUnitEventBus> adUnitEventBusProvider;

  public AdUnitResultStoreFactory(javax.inject.Provider<AdUnitEventBus> adUnitEventBusProvider) {
    this.adUnitEventBusProvider = adUnitEventBusProvider;
  }

  @Override
  public Object get() {
    AdUnitEventBus adUnitEventBus = adUnitEventBusProvider.get();
    return new AdUnitResultStoreImpl(adUnitEventBus);
  }
}
