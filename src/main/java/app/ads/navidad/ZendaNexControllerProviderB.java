package app.ads.navidad;

import iv.Factory;
import ads.results.AdUnitResultStore;
import xv.Provider;

/**
 * Factory that fetches an AdUnitResultStore from the injected provider and passes it, with the
 * name "zendaNexController", to dx.g_2.a.
 */
public final class ZendaNexControllerProviderB implements Factory {
       public final Provider<AdUnitResultStore> localAdUnitResultStoreProvider;
   
       public ZendaNexControllerProviderB(Provider<AdUnitResultStore> adUnitResultStoreProvider){
          this.localAdUnitResultStoreProvider = adUnitResultStoreProvider;
       }
   
       @Override
       public Object get(){
          // The lookup runs on every get(); this factory keeps no instance of its own.
          AdUnitResultStore zendaNexController = this.localAdUnitResultStoreProvider.get();
          int adConstant = AdConstants.ZERO;
          return dx.g_2.a(zendaNexController, "zendaNexController", zendaNexController);
       }
    }
