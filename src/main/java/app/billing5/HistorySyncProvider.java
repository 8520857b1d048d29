/*
 * Creates a HistorySync from six dependencies, all resolved within get() before construction. The
 * context, config, JSON codec and coroutine dispatcher come from billing-component keys and are
 * cast to their expected types. The history repository and preferences come from typed providers.
 * Nothing is cached here, so each call yields a separate HistorySync.
 */
package app.billing5;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import felis.billing.di.BillingComponent.ConfigKey;
import felis.billing.di.BillingComponent.ContextKey;
import felis.billing.di.BillingComponent.DispatcherKey;
import felis.billing.di.BillingComponent.HistoryDaoKey;
import inject.Provider2;
import app.net.JsonCodec;
import provision.TypedProvider;

public final class HistorySyncProvider implements Provider2 {
    public final ContextKey contextKey;
    public final ConfigKey configKey;
    public final DispatcherKey adapterKey;
    public final TypedProvider<HistoryRepository> historyRepositoryProvider;
    public final TypedProvider<Preferences> sessionProvider;
    public final HistoryDaoKey dispatcherProvider;

    public HistorySyncProvider(ContextKey contextKey,
                               ConfigKey configKey,
                               DispatcherKey adapterKey,
                               TypedProvider<HistoryRepository> historyRepositoryProvider,
                               TypedProvider<Preferences> sessionProvider,
                               HistoryDaoKey dispatcherProvider) {
        this.contextKey = contextKey;
        this.configKey = configKey;
        this.adapterKey = adapterKey;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextKey.get();
        Config config = (Config) configKey.get();
        // As in HistoryServiceProvider, the DispatcherKey field supplies the JsonCodec, so the
        // cast throws if it holds anything else.
        JsonCodec codec = (JsonCodec) adapterKey.get();
        HistoryRepository repository = historyRepositoryProvider.get();
        Preferences preferences = sessionProvider.get();
        // The coroutine dispatcher comes from the HistoryDaoKey field, and it too must be a
        // CoroutineDispatcher or this cast throws.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        // The constructor order is context, config, codec, repository, preferences, dispatcher.
        return new HistorySync(context, config, codec, repository, preferences, dispatcher);
    }
}
