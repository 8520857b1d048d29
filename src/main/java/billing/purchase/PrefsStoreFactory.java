/*
 * Dagger factory that gives each new SharedPreferencesPurchaseStore access to SharedPreferences
 * through a memoizing dagger.Lazy.
 */
package billing.purchase;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory<SharedPreferencesPurchaseStore> {
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SharedPreferencesPurchaseStore get() {
        // preferences are handed over lazily
        dagger.Lazy<SharedPreferences> preferences = dagger.internal.DoubleCheck.lazy(this.preferencesProvider);
        // The method reference defers the lookup until the store first calls it. DoubleCheck then
        // returns that same instance on later calls. Each get() makes its own Lazy, so stores
        // share no memo.
        return new SharedPreferencesPurchaseStore(preferences::get);
    }
}
