/*
 * Dagger factory that builds a new ThreadStatisticsCollectorImpl on each get. It uses a fresh
 * ThreadIdentifier and the dispatcher the provider returns at that moment. Nothing is cached
 * between calls.
 */
package app.di4;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchingFactory implements dagger.internal.Factory<ThreadStatisticsCollector> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DispatchingFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ThreadStatisticsCollector get() {
    ThreadIdentifier threadIdentifier = DefaultFactory.InstanceHolder.INSTANCE.get();
    CoroutineDispatcher configurationDispatcher = dispatcherProvider.get();
    return new ThreadStatisticsCollectorImpl(threadIdentifier, configurationDispatcher);
  }
}
