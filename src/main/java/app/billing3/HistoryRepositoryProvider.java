/*
 * Builds a new HistoryRepository on each get() call from a JSON codec, a coroutine dispatcher and
 * a history database supplier.
 */
package app.billing3;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;

import app.net.JsonCodec;
import app.provider.ContextProvider;
import app.provider.Provider2;
import app.provider.ProviderUtils;

import felis.billing.di.BillingComponent.DispatcherKey;
import felis.billing.di.BillingComponent.ScopeKey;

public final class HistoryRepositoryProvider implements Provider2 {

    public final DispatcherKey storageProvider;
    public final ContextProvider historyDbProvider;
    public final ScopeKey dispatcherProvider;

    public HistoryRepositoryProvider(
            final DispatcherKey storageProvider,
            final ContextProvider historyDbProvider,
            final ScopeKey dispatcherProvider) {
        this.storageProvider = storageProvider;
        this.historyDbProvider = historyDbProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return new HistoryRepository(
                (JsonCodec) storageProvider.get(),
                (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get(),
                ProviderUtils.toProvider2(historyDbProvider));
    }
}
