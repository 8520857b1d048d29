/*
 * Assembles a PaidUserImpl from eight dependencies each time get() runs. The notifier, config and
 * purchase repository are resolved at once. The history sync, shared preferences and history
 * storage providers are handed over as LazyValue wrappers built by ProviderUtils.toLazy. The
 * environment info and clock are read straight from the components held by the settings and clock
 * keys, without calling those keys' get().
 */
package app.billing5;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.config.Config;

import felis.billing.di.BillingComponent.ClockKey;
import felis.billing.di.BillingComponent.ConfigKey;
import felis.billing.di.BillingComponent.HistoryKey;
import felis.billing.di.BillingComponent.SettingsKey;
import advertising.info.TimedEnvironmentInfo;
import inject.Provider2;
import inject.ProviderUtils;
import lazyvalue.LazyValue;
import provision.TypedProvider;
import app.billing3.PurchaseRepository;
import time.Clock;

public final class CoreServiceProvider implements Provider2 {
    public final TypedProvider<PurchaseNotifier> sessionProvider;
    public final ConfigKey configProvider;
    public final TypedProvider<PurchaseRepository> settingsProvider;
    public final HistorySyncProvider historyProvider;
    public final TypedProvider<SharedPreferences> preferencesProvider;
    public final SettingsKey settingsKey;
    public final ClockKey clockKey;
    public final HistoryKey storageKey;

    public CoreServiceProvider(TypedProvider<PurchaseNotifier> sessionProvider,
                               ConfigKey configProvider,
                               TypedProvider<PurchaseRepository> settingsProvider,
                               HistorySyncProvider historyProvider,
                               TypedProvider<SharedPreferences> preferencesProvider,
                               SettingsKey settingsKey,
                               ClockKey clockKey,
                               HistoryKey storageKey) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.historyProvider = historyProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsKey = settingsKey;
        this.clockKey = clockKey;
        this.storageKey = storageKey;
    }

    @Override
    public Object get() {
        PurchaseNotifier notifier = sessionProvider.get();
        // The config key's value is cast, so a binding of another type throws ClassCastException
        // here.
        Config config = (Config) configProvider.get();
        PurchaseRepository repository = settingsProvider.get();
        // These three dependencies reach PaidUserImpl as wrappers, not as resolved instances.
        LazyValue lazyHistorySync = ProviderUtils.toLazy(historyProvider);
        LazyValue lazyPreferences = ProviderUtils.toLazy(preferencesProvider);
        // settingsKey and clockKey are used only for the components they hold.
        TimedEnvironmentInfo info = settingsKey.component.timedEnvironmentInfo();
        Clock clock = clockKey.component.clock();
        LazyValue lazyStorage = ProviderUtils.toLazy(storageKey);
        // The constructor order is notifier, config, repository, history-sync wrapper, preferences
        // wrapper, info, clock, storage wrapper.
        return new PaidUserImpl(notifier, config, repository, lazyHistorySync, lazyPreferences, info, clock, lazyStorage);
    }
}
