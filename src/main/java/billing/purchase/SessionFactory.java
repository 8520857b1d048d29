/*
 * Dagger factory that builds a new PaidUserImpl on every get() from eight providers. Five
 * dependencies are resolved at once: the notifier, config, PurchaseRepository, EnvironmentInfo and
 * the yw.x_2 value. The PaidUserRestore, SharedPreferences and CoroutineDispatcher providers go
 * through iv.b_2.b instead and reach the constructor as dagger.Lazy values. Nothing is cached, and
 * the raw Object result must be cast to PaidUserImpl.
 */
package billing.purchase;

import android.content.SharedPreferences;

import app.ads.EnvironmentInfo;

import billing3.PurchaseRepository;

import com.ixtenix.felis.core.config.Config;

public final class SessionFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<PurchaseNotifier> repositoryProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<PurchaseRepository> prefsStoreProvider;
    /**
     * Named sessionStoreProvider but supplies a PaidUserRestore, the type DataSourceFactory
     * produces. Likewise, prefsStoreProvider supplies the PurchaseRepository.
     */
    public final javax.inject.Provider<PaidUserRestore> sessionStoreProvider;
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;
    public final javax.inject.Provider<EnvironmentInfo> environmentInfoProvider;
    public final javax.inject.Provider<yw.x_2> scopeProvider;
    /**
     * Despite its name, this holds a CoroutineDispatcher provider.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider;

    public SessionFactory(javax.inject.Provider<PurchaseNotifier> repositoryProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<PurchaseRepository> prefsStoreProvider, javax.inject.Provider<PaidUserRestore> sessionStoreProvider, javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<EnvironmentInfo> environmentInfoProvider, javax.inject.Provider<yw.x_2> scopeProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.prefsStoreProvider = prefsStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.preferencesProvider = preferencesProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.scopeProvider = scopeProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public Object get() {
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        Config config = this.configProvider.get();
        PurchaseRepository purchaseRepository = this.prefsStoreProvider.get();
        // restore, preferences and coroutine dependency are handed over lazily
        dagger.Lazy paidUserRestore = iv.b_2.b(this.sessionStoreProvider);
        dagger.Lazy preferences = iv.b_2.b(this.preferencesProvider);
        EnvironmentInfo environmentInfo = this.environmentInfoProvider.get();
        yw.x_2 scope = this.scopeProvider.get();
        dagger.Lazy coroutineScope = iv.b_2.b(this.coroutineScopeProvider);
        // The constructor interleaves resolved and Lazy arguments, so check the PaidUserImpl
        // signature when editing. The three Lazy values are raw dagger.Lazy, so passing them in
        // the wrong positions still compiles, with only unchecked warnings.
        return new PaidUserImpl(purchaseNotifier, config, purchaseRepository, paidUserRestore, preferences, environmentInfo, scope, coroutineScope);
    }
}
