package billing.purchase;

import android.content.SharedPreferences;

/**
 * get() never calls get() on the preferences provider itself; a new SharedPreferencesPurchaseStore
 * is built each call.
 */
public final class PrefsStoreFactory implements iv.c_2 {
    public final xv.a_2<SharedPreferences> preferencesProvider;

    public PrefsStoreFactory(xv.a_2<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // preferences are handed over lazily
        hv.a_2 preferences = iv.b_2.b(this.preferencesProvider);
        return new SharedPreferencesPurchaseStore(preferences);
    }
}
