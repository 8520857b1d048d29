/*
 * Builds a CachedResponseLogTask from seven injected dependencies plus a Component, with get as
 * its only entry point. The constructor only stores the providers and factories, and nothing is
 * resolved until get runs. Every get call resolves all of them again and returns a new task
 * instance. The Component comes from the shared ComponentProvider holder rather than from a
 * constructor argument, so this constructor cannot supply a different one.
 */
package app.compliance.factory;

import android.content.Context;

import app.analytics2.EventSender;
import app.compliance.di.ComplianceComponent;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.persistence.JsonParser;
import compliance.persistence.PersistenceDataController;

import preferences.PreferenceCollectorController;
import preferences.PreferenceCollectorControllerFactory;

public final class ComplianceManagerFactory implements binding.ObjectFactory {
  public final inject.Provider2<EventSender> configProvider;
  public final inject.Provider2<JsonParser> analyticsProvider;
  public final inject.Provider2<NetworkingService> networkingProvider;
  public final inject.Provider2<SharedPreferencesDataProvider> preferencesProvider;
  public final inject.Provider2<PersistenceDataController> storeProvider;
  /**
   * Untyped factory whose result get casts to PreferenceCollectorController; a result of any other
   * type makes get fail with ClassCastException.
   */
  public final PreferenceCollectorControllerFactory storage;

  public final ComplianceComponent.ContextProvider contextProvider;

  public ComplianceManagerFactory(inject.Provider2<EventSender> configProvider,
                                  inject.Provider2<JsonParser> analyticsProvider,
                                  inject.Provider2<NetworkingService> networkingProvider,
                                  inject.Provider2<SharedPreferencesDataProvider> preferencesProvider,
                                  inject.Provider2<PersistenceDataController> storeProvider,
                                  PreferenceCollectorControllerFactory storage,
                                  ComplianceComponent.ContextProvider contextProvider) {
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkingProvider = networkingProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
    this.storage = storage;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
      EventSender eventSender = configProvider.get();
      JsonParser dataProvider = analyticsProvider.get();
      NetworkingService networkingService = networkingProvider.get();
      SharedPreferencesDataProvider dataController = preferencesProvider.get();
      PersistenceDataController persistenceDataController = storeProvider.get();
      // ComponentProvider.get constructs a new Component on each call, so every task built here
      // receives its own Component.
      Component component = (Component) ComponentProvider.Holder.INSTANCE.get();
      PreferenceCollectorController controller = (PreferenceCollectorController) storage.get();
      Context context = (Context) contextProvider.get();
      // Every dependency is resolved before construction, so an exception from any provider or
      // cast aborts get before a task exists.
      return new CachedResponseLogTask(eventSender, dataProvider, networkingService, dataController, persistenceDataController, component, controller, context);
  }
}
