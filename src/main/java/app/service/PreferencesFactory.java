/*
 * Dagger factory that builds a new RetryDialogCallback on each get, passing the shared preferences
 * lazily and the dispatcher directly.
 */
package app.service;

import android.content.SharedPreferences;

public final class PreferencesFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<SharedPreferences> sharedPrefsProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public PreferencesFactory(javax.inject.Provider<SharedPreferences> sharedPrefsProvider,
                              javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy wraps the provider, so each callback fetches the preferences on first
        // use and then reuses them, while the dispatcher is resolved right away.
        return new RetryDialogCallback(dagger.internal.DoubleCheck.lazy(sharedPrefsProvider),
                dispatcherProvider.get());
    }
}
