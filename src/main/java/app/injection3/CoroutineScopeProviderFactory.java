/*
 * Returns the CoroutineDispatcher from the component's coroutineScope() method; a null
 * ActivityModule.INSTANCE or dispatcher ends in NullPointerException.
 */
package app.injection3;

import app.ServiceLocator;

import app.ixbenia.Factory;

import java.util.Objects;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineScopeProviderFactory implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(ActivityModule.INSTANCE);
    CoroutineDispatcher instance = ServiceLocator.Companion.component().coroutineScope();
    Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Keeps the single factory instance, created on first use of this holder.
   */
  public static final class CoroutineScopeProviderHolder {
    public static final CoroutineScopeProviderFactory instance = new CoroutineScopeProviderFactory();
  }
}
