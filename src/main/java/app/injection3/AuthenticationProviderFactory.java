/*
 * Returns the AuthenticationDelegate singleton after checking that ActivityModule.INSTANCE is
 * non-null; the holder keeps a single factory instance.
 */
package app.injection3;

import com.ixtenix.felis.authentication.AuthenticationDelegate;

import app.ixbenia.Factory;

import java.util.Objects;

public final class AuthenticationProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    return AuthenticationDelegate.INSTANCE;
  }

  public static final class AuthenticationProviderHolder {
    public static final AuthenticationProviderFactory instance = new AuthenticationProviderFactory();
  }
}
