package app.ads.navidad;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory that hands the injected dispatcher to g_2.i (a scope with a supervisor job) under the name
 * "dispatcher".
 */
public final class DispatcherProvider implements Factory {
      public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider4Provider;
   
      public DispatcherProvider(Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider){
         this.dispatcherProvider4Provider = dispatcherProvider;
      }
   
      @Override
      public Object get(){
         // The dispatcher is fetched again on every get(); nothing is cached here.
         kotlinx.coroutines.CoroutineDispatcher dispatcher = this.dispatcherProvider4Provider.get();
         return android.support.v4.media.session.g_2.i(dispatcher, "dispatcher", null, 1, null);
      }
   }
