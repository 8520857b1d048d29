package ads.execution;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get() call builds a new CoroutinesTaskExecutor. Nothing is cached, so callers never share
 * an executor through this factory.
 */
public final class ServiceFactory implements Factory {
    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public ServiceFactory(Provider<CoroutineScope> scopeProvider,
                          Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Both providers are queried on every call, so each executor gets whatever scope and
        // dispatcher they hand out at that moment.
        CoroutineScope scope = scopeProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = dispatcherProvider.get();
        return new CoroutinesTaskExecutor(scope, dispatcher);
    }

}
