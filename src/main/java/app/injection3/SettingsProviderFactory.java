/*
 * Supplies the component's JsonParser, throwing NullPointerException when it or
 * ActivityModule.INSTANCE is null; the holder keeps one shared factory.
 */
package app.injection3;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

import provider.tracker.JsonParser;

public final class SettingsProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    JsonParser instance = ServiceLocator.Companion.component().jsonParser();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static final class SettingsProviderHolder {
    public static final SettingsProviderFactory instance = new SettingsProviderFactory();
  }
}
