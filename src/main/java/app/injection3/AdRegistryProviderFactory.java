/*
 * Hands out the Analytics object from CoreComponentsKt.getAnalytics(), throwing
 * NullPointerException when ActivityModule.INSTANCE or that object is null; the holder keeps one
 * reusable factory.
 */
package app.injection3;

import app.query.di.CoreComponentsKt;

import app.ixbenia.Factory;

import engine.Analytics;

import java.util.Objects;

public final class AdRegistryProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    Analytics instance = CoreComponentsKt.getAnalytics();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static final class AdRegistryProviderHolder {
    public static final AdRegistryProviderFactory instance = new AdRegistryProviderFactory();
  }
}
