/*
 * Builds a DrmConfig around a LazyValue made from the SharedPreferences provider via
 * ProviderUtils.toLazy.
 */
package app.injection.providers;

import android.content.SharedPreferences;
import deferred.LazyValue;
import app.ixbenia.Factory;
import app.ixbenia.ProviderUtils;
import inject.Provider;

public final class PreferencesStoreFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    public PreferencesStoreFactory(Provider<SharedPreferences> provider) {
        this.preferencesProvider = provider;
    }

    @Override
    public Object get() {
        // The provider is wrapped rather than called here, and DrmConfig receives the wrapper.
        LazyValue lazyPreferences = ProviderUtils.toLazy(this.preferencesProvider);
        return new DrmConfig(lazyPreferences);
    }

}
