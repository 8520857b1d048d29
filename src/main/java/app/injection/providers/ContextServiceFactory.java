package app.injection.providers;

import android.content.Context;
import app.ixbenia.Factory;
import engine.Analytics;
import inject.Provider;
import kotlinx.coroutines.d_2;

/**
 * Each get() builds a new AdStartEvent. The context, analytics and d_2 values are read from their
 * providers at call time.
 */
public final class ContextServiceFactory implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<d_2> coroutinesProvider;

    public ContextServiceFactory(Provider<Context> contextProvider, Provider<Analytics> analyticsProvider, Provider<d_2> coroutinesProvider) {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.coroutinesProvider = coroutinesProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        Analytics analytics = this.analyticsProvider.get();
        d_2 coroutines = this.coroutinesProvider.get();
        return new AdStartEvent(context, analytics, coroutines);
    }
}
