/*
 * Builds a new AdService on every get() call from three injected providers: a JsonSerializer, an
 * Analytics instance and a Context.
 */
package app.inject;

import android.content.Context;

import app.data.JsonSerializer;

import app.ixbenia.Factory;

import engine.Analytics;

import inject.Provider;

public final class AdServiceFactory implements Factory {
  public final Provider<JsonSerializer> appInfoProvider;
  public final Provider<Analytics> networkProvider;
  public final Provider<Context> contextProvider;

  public AdServiceFactory(Provider<JsonSerializer> appInfoProvider,
      Provider<Analytics> networkProvider, Provider<Context> contextProvider) {
    this.appInfoProvider = appInfoProvider;
    this.networkProvider = networkProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each provider is asked once per call, and the results go to the constructor in the order
   * serializer, analytics, context.
   */
  @Override
  public Object get() {
    JsonSerializer appInfo = appInfoProvider.get();
    Analytics network = networkProvider.get();
    Context context = contextProvider.get();
    return new AdService(appInfo, network, context);
  }
}
