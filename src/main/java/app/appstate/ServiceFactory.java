/*
 * Each get call asks all five stored providers for their current values and passes them, cast to
 * the tracker's parameter types, into a fresh instance. Nothing is cached between calls, so every
 * caller gets its own tracker.
 */
package app.appstate;

import com.ixtenix.felis.core.config.Config;

import app.factory.Analytics;

import app.net.JsonCodec;

import advertising.info.EnvironmentInfo;

import app.service.EnvironmentInfoProvider;

import app.service.Supplier2;

import app.activity.injection.DependencyProvider;
import app.activity.injection.Provider;

import inject.Provider2;

import coroutines.Scope;

/**
 * Provides instances of {@link PerformanceTrackerImpl}.
 */
public final class ServiceFactory implements Provider {

    /**
     * Providers are used in constructor order: the first two yield Analytics and Config, the third
     * an EnvironmentInfo, the fourth a JsonCodec and the last a Scope.
     */
    public final DependencyProvider coreProvider;
    public final DependencyProvider configProvider;
    public final EnvironmentInfoProvider sessionProvider;
    public final Provider2<JsonCodec> localeProvider;
    public final Supplier2 clockProvider;

    public ServiceFactory(
            DependencyProvider coreProvider,
            DependencyProvider configProvider,
            EnvironmentInfoProvider sessionProvider,
            Provider2 localeProvider,
            Supplier2 clockProvider
    ) {
        this.coreProvider = coreProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.localeProvider = localeProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // A cast throws ClassCastException if a provider returns some other type, while a null
        // value passes through unchanged.
        return new PerformanceTrackerImpl(
                (Analytics) coreProvider.get(),
                (Config) configProvider.get(),
                (EnvironmentInfo) sessionProvider.get(),
                localeProvider.get(),
                (Scope) clockProvider.get()
        );
    }
}
