/*
 * Dagger factory that builds a new WastedSpendTracker on each get() from the PurchaseNotifier and
 * the SharedPreferences provider.
 */
package billing.purchase;

import android.content.SharedPreferences;

public final class PreferenceStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<PurchaseNotifier> repositoryProvider;
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(javax.inject.Provider<PurchaseNotifier> repositoryProvider, javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        // preferences are handed over lazily
        dagger.Lazy preferences = iv.b_2.b(this.preferencesProvider);
        return new WastedSpendTracker(purchaseNotifier, preferences);
    }
}
