/*
 * Supplies the LifecycleProvider from the ServiceLocator's component, throwing
 * NullPointerException if ActivityModule.INSTANCE or that provider is null.
 */
package app.injection3;

import app.ServiceLocator;

import app.lifecycle.LifecycleProvider;

import app.ixbenia.Factory;

import java.util.Objects;

public final class AdConfigProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    LifecycleProvider instance = ServiceLocator.Companion.component().lifecycleProvider();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Holds the one shared factory, created when the holder class is first used.
   */
  public static final class AdConfigProviderHolder {
    public static final AdConfigProviderFactory instance = new AdConfigProviderFactory();
  }
}
