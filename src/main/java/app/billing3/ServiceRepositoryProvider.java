/*
 * Builds a new ProductRepositoryImpl on each get() call from a task runner, a purchase repository,
 * an analytics object and a coroutine dispatcher, asking each supplier at call time.
 */
package app.billing3;

import app.billing5.TaskRunner;
import app.factory.Analytics;
import app.provider.ContextProvider;
import app.provider.Provider2;

import felis.billing.di.BillingComponent.AdapterKey;
import felis.billing.di.BillingComponent.HistoryDaoKey;

public final class ServiceRepositoryProvider implements Provider2 {

    public final app.provider3.Provider2<TaskRunner> dbProvider;
    public final ContextProvider settingsProvider;
    public final AdapterKey keyStoreProvider;
    public final HistoryDaoKey dispatcherProvider;

    public ServiceRepositoryProvider(
            final app.provider3.Provider2<TaskRunner> dbProvider,
            final ContextProvider settingsProvider,
            final AdapterKey keyStoreProvider,
            final HistoryDaoKey dispatcherProvider) {
        this.dbProvider = dbProvider;
        this.settingsProvider = settingsProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // In this call settingsProvider yields the PurchaseRepository, keyStoreProvider the
        // Analytics and dispatcherProvider the dispatcher. Each cast throws ClassCastException if
        // the bound type differs.
        return new ProductRepositoryImpl(
                dbProvider.get(),
                (PurchaseRepository) settingsProvider.get(),
                (Analytics) keyStoreProvider.get(),
                (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get());
    }
}
