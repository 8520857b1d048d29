/*
 * Passes on whatever the component's serviceProvider() returns, with no null check on the result,
 * after requiring ActivityModule.INSTANCE.
 */
package app.injection3;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

public final class ServiceProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    return ServiceLocator.Companion.component().serviceProvider();
  }

  public static final class ServiceProviderHolder {
    public static final ServiceProviderFactory instance = new ServiceProviderFactory();
  }
}
