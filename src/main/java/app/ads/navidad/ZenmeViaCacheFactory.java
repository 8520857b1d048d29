package app.ads.navidad;

import dagger.internal.Factory;
import ads.results.AdUnitResultStore;
import javax.inject.Provider;

/**
 * Factory that fetches an AdUnitResultStore from the injected provider and passes it, with the
 * name "zendaNexController", to dx.AdCacheModule.a.
 */
public final class ZenmeViaCacheFactory implements Factory {
       public final Provider<AdUnitResultStore> localAdUnitResultStoreProvider;
   
       public ZenmeViaCacheFactory(Provider<AdUnitResultStore> adUnitResultStoreProvider){
          this.localAdUnitResultStoreProvider = adUnitResultStoreProvider;
       }
   
       @Override
       public Object get(){
          // The lookup runs on every get(); this factory keeps no instance of its own.
          AdUnitResultStore zendaNexController = this.localAdUnitResultStoreProvider.get();
          int adConstant = AdConstants.ZERO;
          return dx.AdCacheModule.a(zendaNexController, "zendaNexController", zendaNexController);
       }
    }
