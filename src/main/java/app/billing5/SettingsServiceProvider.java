/*
 * Creates a PurchaseGuard from a PurchaseNotifier and the SharedPreferences provider.
 */
package app.billing5;

import android.content.SharedPreferences;

import inject.Provider2;
import inject.ProviderUtils;
import provision.TypedProvider;

public final class SettingsServiceProvider implements Provider2 {
    public final TypedProvider<PurchaseNotifier> sessionProvider;
    public final TypedProvider<SharedPreferences> preferencesProvider;

    public SettingsServiceProvider(TypedProvider<PurchaseNotifier> sessionProvider, TypedProvider<SharedPreferences> preferencesProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // The notifier is fetched during get(), whereas the preferences are passed only as the
        // wrapper returned by ProviderUtils.toLazy.
        return new PurchaseGuard(sessionProvider.get(), ProviderUtils.toLazy(preferencesProvider));
    }
}
