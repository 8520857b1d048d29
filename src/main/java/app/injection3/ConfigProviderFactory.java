/*
 * Provides the Config from CoreComponentsKt.getConfig(), after first requiring
 * ActivityModule.INSTANCE. A null Config throws NullPointerException with the @Provides message.
 */
package app.injection3;

import app.query.di.CoreComponentsKt;

import com.ixtenix.felis.core.config.Config;

import app.ixbenia.Factory;

import java.util.Objects;

public final class ConfigProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    Config instance = CoreComponentsKt.getConfig();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * One shared factory, built on first access to the holder.
   */
  public static final class ConfigProviderHolder {
    public static final ConfigProviderFactory instance = new ConfigProviderFactory();
  }
}
