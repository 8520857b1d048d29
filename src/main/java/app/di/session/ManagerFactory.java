package app.di.session;

import engine.Analytics;

import dispatch.EventDispatcher;

import providers.ApiClient;
import providers.Settings;
import app.injection.providers.ObbeTor;

/**
 * Builds a new SessionManager on every get() call, resolving the dependencies from the providers
 * at that moment.
 */
public final class ManagerFactory implements dagger.internal.Factory {

    public final xv.a_2<ObbeTor[]> interceptorsProvider;

    public final xv.a_2<Settings> settingsProvider;

    public final xv.a_2<ApiClient> clientProvider;

    public final xv.a_2<Analytics> analyticsProvider;

    public final xv.a_2<EventDispatcher> eventDispatcherProvider;

    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider;

    public ManagerFactory(
        xv.a_2<ObbeTor[]> interceptorsProvider,
        xv.a_2<Settings> settingsProvider,
        xv.a_2<ApiClient> clientProvider,
        xv.a_2<Analytics> analyticsProvider,
        xv.a_2<EventDispatcher> eventDispatcherProvider,
        xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider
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
        // The interceptors and the coroutine dispatcher go through iv.b_2.b, while the other
        // dependencies are resolved with get() right away.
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
