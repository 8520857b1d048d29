/*
 * Assembles a PromoHost from an event sender, an Android Context, networking, shared-preference
 * and persistence services, a JsonParser and a coroutine dispatcher. The constructor only stores
 * its providers. get resolves each one at call time and hands them to a new PromoHost, so each get
 * call yields a separate instance. Like ComplianceStorageFactory, it takes the context provider
 * first, and it needs no Component or preference collector.
 */
package app.compliance.factory;

import android.content.Context;

import app.analytics2.EventSender;
import app.compliance.di.ComplianceComponent;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.persistence.JsonParser;
import compliance.persistence.PersistenceDataController;

public final class ComplianceProviderFactory implements binding.ObjectFactory {
  public final inject.Provider2<EventSender> configProvider;
  public final inject.Provider2<NetworkingService> networkingProvider;
  public final inject.Provider2<SharedPreferencesDataProvider> preferencesProvider;
  public final inject.Provider2<PersistenceDataController> storeProvider;
  public final inject.Provider2<JsonParser> analyticsProvider;
  /**
   * Supplies a CoroutineDispatcher, not a scope; the value is passed straight to PromoHost as its
   * last argument.
   */
  public final inject.Provider2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider;

  public final ComplianceComponent.ContextProvider contextProvider;

  /**
   * The parameter order differs from the field order, so callers wiring this by position must
   * follow the signature, with context first.
   */
  public ComplianceProviderFactory(ComplianceComponent.ContextProvider contextProvider,
                                   inject.Provider2<EventSender> configProvider,
                                   inject.Provider2<NetworkingService> networkingProvider,
                                   inject.Provider2<SharedPreferencesDataProvider> preferencesProvider,
                                   inject.Provider2<PersistenceDataController> storeProvider,
                                   inject.Provider2<JsonParser> analyticsProvider,
                                   inject.Provider2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.networkingProvider = networkingProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
    this.analyticsProvider = analyticsProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public Object get() {
    EventSender eventSender = configProvider.get();
    // The context provider returns an untyped value; a non-Context result fails here with
    // ClassCastException before the later providers run.
    Context context = (Context) contextProvider.get();
    NetworkingService networkingService = networkingProvider.get();
    SharedPreferencesDataProvider dataController = preferencesProvider.get();
    PersistenceDataController persistenceDataController = storeProvider.get();
    JsonParser dataProvider = analyticsProvider.get();
    kotlinx.coroutines.CoroutineDispatcher coroutineScope = coroutineScopeProvider.get();
    return new PromoHost(eventSender, context, networkingService, dataController, persistenceDataController, dataProvider, coroutineScope);
  }
}
