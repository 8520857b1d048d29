/*
 * Returns the component's session() result as is, unchecked, once ActivityModule.INSTANCE is
 * confirmed non-null.
 */
package app.injection3;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

public final class SessionProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    return ServiceLocator.Companion.component().session();
  }

  public static final class SessionProviderHolder {
    public static final SessionProviderFactory instance = new SessionProviderFactory();
  }
}
