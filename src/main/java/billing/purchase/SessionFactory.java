package billing.purchase;

import android.content.SharedPreferences;

import app.ads.EnvironmentInfo;

import billing3.PurchaseRepository;

import com.ixtenix.felis.core.config.Config;

/**
 * Each get() builds a new PaidUserImpl; five dependencies are fetched now and three are passed
 * wrapped by iv.b_2.b.
 */
public final class SessionFactory implements dagger.internal.Factory {
    public final xv.a_2<PurchaseNotifier> repositoryProvider;
    public final xv.a_2<Config> configProvider;
    public final xv.a_2<PurchaseRepository> prefsStoreProvider;
    public final xv.a_2<PaidUserRestore> sessionStoreProvider;
    public final xv.a_2<SharedPreferences> preferencesProvider;
    public final xv.a_2<EnvironmentInfo> environmentInfoProvider;
    public final xv.a_2<yw.x_2> scopeProvider;
    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider;

    public SessionFactory(xv.a_2<PurchaseNotifier> repositoryProvider, xv.a_2<Config> configProvider, xv.a_2<PurchaseRepository> prefsStoreProvider, xv.a_2<PaidUserRestore> sessionStoreProvider, xv.a_2<SharedPreferences> preferencesProvider, xv.a_2<EnvironmentInfo> environmentInfoProvider, xv.a_2<yw.x_2> scopeProvider, xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider) {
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
        // Direct reads happen in this order; a throwing provider stops the build, while get() is
        // not called here on the three wrapped providers.
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        Config config = this.configProvider.get();
        PurchaseRepository purchaseRepository = this.prefsStoreProvider.get();
        // restore, preferences and coroutine dependency are handed over lazily
        dagger.Lazy paidUserRestore = iv.b_2.b(this.sessionStoreProvider);
        dagger.Lazy preferences = iv.b_2.b(this.preferencesProvider);
        EnvironmentInfo environmentInfo = this.environmentInfoProvider.get();
        yw.x_2 scope = this.scopeProvider.get();
        dagger.Lazy coroutineScope = iv.b_2.b(this.coroutineScopeProvider);
        // Eight positional arguments; order must match PaidUserImpl's constructor, with the
        // wrapped values in slots four, five and eight.
        return new PaidUserImpl(purchaseNotifier, config, purchaseRepository, paidUserRestore, preferences, environmentInfo, scope, coroutineScope);
    }
}
