/*
 * Builds a new StorageCacheMetadata on each get call from a dispatcher fetched right away and a
 * repository handed over lazily.
 */
package app.ixbenia.provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SchedulerProvider implements Provider {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider repository;

    public SchedulerProvider(Provider dispatcherProvider, Provider repository) {
        this.repository = repository;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy defers resolving the repository until first use and then caches it
        // inside that one Lazy.
        Lazy repository = DoubleCheck.lazy(this.repository);
        CoroutineDispatcher scheduler = dispatcherProvider.get();
        return new StorageCacheMetadata(scheduler, repository);
    }
}
