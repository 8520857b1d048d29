package app.injection3;

import zenvario.FelisZenvaRio;

import app.ixbenia.Factory;

import java.util.Objects;

public final class BillingProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    // Always returns the same FelisZenvaRio singleton; the service locator is not consulted.
    return FelisZenvaRio.INSTANCE;
  }

  public static final class BillingProviderHolder {
    public static final BillingProviderFactory instance = new BillingProviderFactory();
  }
}
