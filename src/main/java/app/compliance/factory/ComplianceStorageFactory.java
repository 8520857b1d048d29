/*
 * Produces an ActivityHolder from a Context, an event sender, a JsonParser, networking,
 * shared-preference and persistence services, and a File source. The constructor stores the
 * providers only. Each get call resolves the first six immediately and builds a new
 * ActivityHolder. The File provider alone is not resolved in get; it is wrapped through
 * ProviderUtils.lazy, so the holder receives a LazyValue rather than a File.
 */
package app.compliance.factory;

import android.content.Context;

import app.analytics2.EventSender;
import app.compliance.di.ComplianceComponent;

import binding.ProviderUtils;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.persistence.JsonParser;
import compliance.persistence.PersistenceDataController;

import java.io.File;

import lazy.LazyValue;

public final class ComplianceStorageFactory implements binding.ObjectFactory {
  public final inject.Provider2<EventSender> configProvider;
  public final inject.Provider2<JsonParser> analyticsProvider;
  public final inject.Provider2<NetworkingService> networkingProvider;
  public final inject.Provider2<SharedPreferencesDataProvider> preferencesProvider;
  public final inject.Provider2<PersistenceDataController> storeProvider;

  /**
   * Reaches ActivityHolder only inside a LazyValue; get itself never calls fileProvider.get.
   */
  public final inject.Provider2<File> fileProvider;

  public final ComplianceComponent.ContextProvider contextProvider;

  public ComplianceStorageFactory(ComplianceComponent.ContextProvider contextProvider,
                                  inject.Provider2<EventSender> configProvider,
                                  inject.Provider2<JsonParser> analyticsProvider,
                                  inject.Provider2<NetworkingService> networkingProvider,
                                  inject.Provider2<SharedPreferencesDataProvider> preferencesProvider,
                                  inject.Provider2<PersistenceDataController> storeProvider, inject.Provider2<File> fileProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkingProvider = networkingProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeProvider = storeProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public Object get() {
      // Context is resolved and cast first, so a non-Context value fails with ClassCastException
      // before any other provider is consulted.
      Context context = (Context) contextProvider.get();
      EventSender eventSender = configProvider.get();
      JsonParser dataProvider = analyticsProvider.get();
      NetworkingService networkingService = networkingProvider.get();
      SharedPreferencesDataProvider dataController = preferencesProvider.get();
      PersistenceDataController persistenceDataController = storeProvider.get();
      LazyValue storage = ProviderUtils.lazy(fileProvider);
      // A new holder is built on each call, each with its own LazyValue created on the line above.
      return new ActivityHolder(context, eventSender, dataProvider, networkingService, dataController, persistenceDataController, storage);
  }
}
