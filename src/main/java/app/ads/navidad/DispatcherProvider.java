package app.ads.navidad;

import iv.Factory;
import xv.Provider;

/**
 * Factory that hands the injected dispatcher to provider.ScopeFactory.create under the name
 * "dispatcher".
 */
public final class DispatcherProvider implements Factory {
      public final Provider<kotlinx.coroutines.d_2> dispatcherProvider4Provider;
   
      public DispatcherProvider(Provider<kotlinx.coroutines.d_2> dispatcherProvider){
         this.dispatcherProvider4Provider = dispatcherProvider;
      }
   
      @Override
      public Object get(){
         // The dispatcher is fetched again on every get(); nothing is cached here.
         kotlinx.coroutines.d_2 dispatcher = this.dispatcherProvider4Provider.get();
         int dispatcherConstant = DispatcherConstants.VALUE;
         return provider.ScopeFactory.create(dispatcher, "dispatcher", null, 1, null);
      }
   }
