/*
 * Dagger factory that builds a new WindowInsetsObstructionsProvider from the provider's
 * EnvironmentInfo on each get call, without caching.
 */
package app.wiring;

import dagger.internal.Factory;

import app.ads.EnvironmentInfo;

import javax.inject.Provider;

public final class AdapterFactory implements Factory<WindowInsetsObstructionsProvider> {
  public final Provider<EnvironmentInfo> provider;

  public AdapterFactory(Provider<EnvironmentInfo> provider) {
    this.provider = provider;
  }

  @Override
  public WindowInsetsObstructionsProvider get() {
    return new WindowInsetsObstructionsProvider(provider.get());
  }
}
