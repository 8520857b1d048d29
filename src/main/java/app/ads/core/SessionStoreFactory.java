package app.ads.core;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.session.Session;

public final class SessionStoreFactory implements app.ixbenia.Factory {
    public final inject.Provider<Session> sessionProvider;
    public final inject.Provider<SharedPreferences> preferencesProvider;
    public final inject.Provider<kotlinx.coroutines.d_2> dispatcherProvider;

    public SessionStoreFactory(
            final inject.Provider<Session> sessionProvider,
            final inject.Provider<SharedPreferences> preferencesProvider,
            final inject.Provider<kotlinx.coroutines.d_2> dispatcherProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Session and dispatcher are fetched on this call. Preferences are passed through
        // DaggerHelper.lazyOf instead of being fetched here.
        return new PermissionRepository(
                this.sessionProvider.get(),
                app.ixbenia.DaggerHelper.lazyOf(this.preferencesProvider),
                this.dispatcherProvider.get());
    }
}
