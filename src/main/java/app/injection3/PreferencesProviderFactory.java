/*
 * Returns the component's SharedPreferences, null-checked. Unlike the other factories here, its
 * guard checks BindingsModule.INSTANCE rather than ActivityModule.INSTANCE.
 */
package app.injection3;

import android.content.SharedPreferences;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

public final class PreferencesProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(BindingsModule.INSTANCE);
    SharedPreferences instance = ServiceLocator.Companion.component().sharedPreferences();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * The shared factory, initialized when this holder is first touched.
   */
  public static final class PreferencesProviderHolder {
    public static final PreferencesProviderFactory instance = new PreferencesProviderFactory();
  }
}
