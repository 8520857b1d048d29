package app.ixbenia.provider;

import app.activity.injection.ContextProvider;
import app.activity.injection.Provider2;
import app.activity.injection.ProviderUtils;
import kotlinx.coroutines.d_2;
import lazy.Lazy;

public final class SchedulerProvider implements Provider2 {
    public final inject.Provider2<d_2> dispatcherProvider;

    public final ContextProvider repository;

    public SchedulerProvider(inject.Provider2 dispatcherProvider, ContextProvider repository) {
        this.repository = repository;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * The repository is passed on as a Lazy, but dispatcherProvider is queried right away on every
     * call, and each call returns a new StorageCacheMetadata.
     */
    @Override
    public Object get() {
        Lazy repository = ProviderUtils.lazy(this.repository);
        d_2 scheduler = dispatcherProvider.get();
        return new StorageCacheMetadata(scheduler, repository);
    }
}
