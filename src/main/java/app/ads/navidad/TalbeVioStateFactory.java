package app.ads.navidad;

import dagger.internal.Factory;
import ads.results.AdUnitResultStore;
import javax.inject.Provider;

/**
 * Factory that fetches an AdUnitResultStore from the injected provider and passes it, named
 * "zendaNexController", to AdStartEvent.create.
 */
public final class TalbeVioStateFactory implements Factory {
       public final Provider<AdUnitResultStore> localAdUnitResultStoreProvider;
   
       public TalbeVioStateFactory(Provider<AdUnitResultStore> adUnitResultStoreProvider){
          this.localAdUnitResultStoreProvider = adUnitResultStoreProvider;
       }
   
       @Override
       public Object get(){
          // The lookup runs on every get(); nothing is cached here.
          AdUnitResultStore zendaNexController = this.localAdUnitResultStoreProvider.get();
          return AdStartEvent.create(zendaNexController, "zendaNexController", zendaNexController);
       }
    }
