package app.di4;

import factory.Provider2;

import provider.ValueProvider;

public final class DispatchingFactory implements Provider2 {
  public final ValueProvider<kotlinx.coroutines.d_2> dispatcherProvider;

  public DispatchingFactory(ValueProvider dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Object get() {
    // Uses the shared default factory, so every get() builds a new identifier and a new collector.
    ThreadIdentifier threadIdentifier = (ThreadIdentifier) DefaultFactory.InstanceHolder.INSTANCE.get();
    kotlinx.coroutines.d_2 configurationDispatcher = dispatcherProvider.get();
    return new ThreadStatisticsCollectorImpl(threadIdentifier, configurationDispatcher);
  }
}
