package billing.purchase;

import android.content.SharedPreferences;

public final class PreferenceStoreFactory implements dagger.internal.Factory {
    public final xv.a_2<PurchaseNotifier> repositoryProvider;
    public final xv.a_2<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(xv.a_2<PurchaseNotifier> repositoryProvider, xv.a_2<SharedPreferences> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // Unlike the preferences, the notifier is fetched with get() on every call to this method.
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        // preferences are handed over lazily
        dagger.Lazy preferences = iv.b_2.b(this.preferencesProvider);
        // A new WastedSpendTracker is built on each call.
        return new WastedSpendTracker(purchaseNotifier, preferences);
    }
}
