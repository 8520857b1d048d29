/*
 * Creates a PurchaseProcessor from nine dependencies on every get() call, resolving all of them
 * before the constructor runs. The context and config come from billing-component keys and are
 * cast. The notifier and JSON codec also come from providers and are cast. The billing store,
 * purchase repository, history repository and task runner come from typed providers with no cast.
 * The clock is taken directly from the component held by the clock key.
 */
package app.billing5;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;

import felis.billing.di.BillingComponent.ClockKey;
import felis.billing.di.BillingComponent.ConfigKey;
import felis.billing.di.BillingComponent.ContextKey;
import felis.billing.di.BillingComponent.DispatcherKey;
import inject.ContextProvider;
import inject.Provider2;
import app.net.JsonCodec;
import provision.TypedProvider;
import app.billing3.BillingStore;
import app.billing3.PurchaseRepository;
import time.Clock;

public final class HistoryServiceProvider implements Provider2 {
    public final ContextKey contextKey;
    public final ConfigKey configKey;
    public final TypedProvider<BillingStore> historyConfigProvider;
    public final TypedProvider<PurchaseRepository> settingsProvider;
    public final TypedProvider<HistoryRepository> historyRepositoryProvider;
    public final ContextProvider sessionProvider;
    public final DispatcherKey adapterKey;
    public final TypedProvider<TaskRunner> stateProvider;
    public final ClockKey clockKey;

    public HistoryServiceProvider(ContextKey contextKey,
                                  ConfigKey configKey,
                                  TypedProvider<BillingStore> historyConfigProvider,
                                  TypedProvider<PurchaseRepository> settingsProvider,
                                  TypedProvider<HistoryRepository> historyRepositoryProvider,
                                  ContextProvider sessionProvider,
                                  DispatcherKey adapterKey,
                                  TypedProvider<TaskRunner> stateProvider,
                                  ClockKey clockKey) {
        this.contextKey = contextKey;
        this.configKey = configKey;
        this.historyConfigProvider = historyConfigProvider;
        this.settingsProvider = settingsProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.adapterKey = adapterKey;
        this.stateProvider = stateProvider;
        this.clockKey = clockKey;
    }

    @Override
    public Object get() {
        Context context = (Context) contextKey.get();
        Config config = (Config) configKey.get();
        BillingStore billingStore = historyConfigProvider.get();
        PurchaseRepository repository = settingsProvider.get();
        HistoryRepository historyRepository = historyRepositoryProvider.get();
        // The value from sessionProvider, a ContextProvider, is cast to PurchaseNotifier, so that
        // provider must yield a notifier in this binding or the cast throws ClassCastException.
        PurchaseNotifier notifier = (PurchaseNotifier) sessionProvider.get();
        // The value obtained through the DispatcherKey field is used as the JsonCodec; a value of
        // any other type makes this cast throw.
        JsonCodec codec = (JsonCodec) adapterKey.get();
        TaskRunner runner = stateProvider.get();
        Clock clock = clockKey.component.clock();
        // The argument order follows the PurchaseProcessor constructor: context, config, billing
        // store, purchase repository, history repository, notifier, codec, runner, clock.
        return new PurchaseProcessor(context, config, billingStore, repository, historyRepository, notifier, codec, runner, clock);
    }
}
