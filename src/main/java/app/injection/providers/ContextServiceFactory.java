/*
 * Assembles an AdStartEvent from a context, an analytics object and a coroutine dispatcher
 * supplied by three injected providers.
 */
package app.injection.providers;

import android.content.Context;
import app.ixbenia.Factory;
import engine.Analytics;
import inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get() builds a new AdStartEvent. The context, analytics and CoroutineDispatcher values are read from their
 * providers at call time.
 */
public final class ContextServiceFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<CoroutineDispatcher> coroutinesProvider;

    /**
     * Only stores the providers; none is queried until get().
     */
    public ContextServiceFactory(Provider<Context> contextProvider, Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> coroutinesProvider) {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.coroutinesProvider = coroutinesProvider;
    }

    @Override
    public Object get() {
        // Providers are read in the constructor's argument order, context, analytics, then
        // dispatcher, so a failing provider stops the later ones from being called.
        Context context = this.contextProvider.get();
        Analytics analytics = this.analyticsProvider.get();
        CoroutineDispatcher coroutines = this.coroutinesProvider.get();
        return new AdStartEvent(context, analytics, coroutines);
    }
}
