/*
 * Builds a new SessionManager on each get() call from six dependency providers. Settings, API
 * client, analytics and event dispatcher are resolved with get() at that moment. The interceptor
 * array and coroutine dispatcher providers are instead handed to iv.b_2.b and its results are
 * passed on.
 */
package app.di.session;

import engine.Analytics;

import dispatch.EventDispatcher;

import providers.ApiClient;
import providers.Settings;
import app.injection.providers.ObbeTor;

public final class ManagerFactory implements dagger.internal.Factory {

    /**
     * Never resolved with get() here; it only reaches SessionManager through iv.b_2.b.
     */
    public final javax.inject.Provider<ObbeTor[]> interceptorsProvider;

    public final javax.inject.Provider<Settings> settingsProvider;

    public final javax.inject.Provider<ApiClient> clientProvider;

    public final javax.inject.Provider<Analytics> analyticsProvider;

    public final javax.inject.Provider<EventDispatcher> eventDispatcherProvider;

    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider;

    /**
     * Only stores the providers; no dependency is created until get() runs.
     */
    public ManagerFactory(
        javax.inject.Provider<ObbeTor[]> interceptorsProvider,
        javax.inject.Provider<Settings> settingsProvider,
        javax.inject.Provider<ApiClient> clientProvider,
        javax.inject.Provider<Analytics> analyticsProvider,
        javax.inject.Provider<EventDispatcher> eventDispatcherProvider,
        javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider
    ) {
        this.interceptorsProvider = interceptorsProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    }

    @Override
    public Object get() {
        // Arguments follow SessionManager's constructor order, and each call resolves the four
        // plain providers anew.
        return new SessionManager(
                iv.b_2.b(this.interceptorsProvider),
                this.settingsProvider.get(),
                this.clientProvider.get(),
                this.analyticsProvider.get(),
                this.eventDispatcherProvider.get(),
                iv.b_2.b(this.coroutineDispatcherProvider)
        );
    }
}
