/*
 * Dagger factory that builds a new PermissionRepository on each get. The session and the coroutine
 * dispatcher are fetched from their providers right away. SharedPreferences is passed on as a
 * Lazy.
 */
package app.ads.core;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.session.Session;

public final class SessionStoreFactory implements dagger.internal.Factory<PermissionRepository> {
    public final javax.inject.Provider<Session> sessionProvider;
    public final javax.inject.Provider<SharedPreferences> preferencesProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public SessionStoreFactory(
            final javax.inject.Provider<Session> sessionProvider,
            final javax.inject.Provider<SharedPreferences> preferencesProvider,
            final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public PermissionRepository get() {
        // DoubleCheck.lazy defers the preferences provider until the repository first asks for the
        // value, then keeps that one instance for this repository.
        return new PermissionRepository(
                this.sessionProvider.get(),
                dagger.internal.DoubleCheck.lazy(this.preferencesProvider),
                this.dispatcherProvider.get());
    }
}
