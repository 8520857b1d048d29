/*
 * Returns the CoroutineDispatcher from the component's scope() method, not coroutineScope(), and
 * throws NullPointerException if it or ActivityModule.INSTANCE is null.
 */
package app.injection3;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ScopeProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    CoroutineDispatcher instance = ServiceLocator.Companion.component().scope();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static final class ScopeProviderHolder {
    public static final ScopeProviderFactory instance = new ScopeProviderFactory();
  }
}
