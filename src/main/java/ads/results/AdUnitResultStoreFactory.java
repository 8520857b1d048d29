package ads.results;

import ads.events.AdUnitEventBus;

/**
 * Builds a new store on every get call, with its bus taken from the injected provider.
 */
public final class AdUnitResultStoreFactory implements iv.c_2 {

  public final xv.a_2<AdUnitEventBus> adUnitEventBusProvider;

  public AdUnitResultStoreFactory(xv.a_2<AdUnitEventBus> adUnitEventBusProvider) {
    this.adUnitEventBusProvider = adUnitEventBusProvider;
  }

  @Override
  public Object get() {
    AdUnitEventBus adUnitEventBus = adUnitEventBusProvider.get();
    return new AdUnitResultStoreImpl(adUnitEventBus);
  }
}
