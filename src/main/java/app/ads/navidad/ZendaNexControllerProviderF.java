package app.ads.navidad;

import app.util.MiscUtils;
import iv.Factory;
import ads.results.AdUnitResultStore;
import xv.Provider;

/**
 * Factory that fetches an AdUnitResultStore from the injected provider and passes it, with the
 * name "zendaNexController", to MiscUtils.createWrapper.
 */
public final class ZendaNexControllerProviderF implements Factory {
       public final Provider<AdUnitResultStore> localAdUnitResultStoreProvider;
   
       public ZendaNexControllerProviderF(Provider<AdUnitResultStore> adUnitResultStoreProvider){
          this.localAdUnitResultStoreProvider = adUnitResultStoreProvider;
       }
   
       @Override
       public Object get(){
          // The lookup runs on every get(); this factory keeps no instance of its own.
          AdUnitResultStore zendaNexController = this.localAdUnitResultStoreProvider.get();
          int adConstant = AdConstants.ZERO;
          return MiscUtils.createWrapper(zendaNexController, "zendaNexController", zendaNexController);
       }
    }
