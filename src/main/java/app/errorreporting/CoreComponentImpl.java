/*
 * Implements CoreServices by delegating each getter (performance tracker, session, environment
 * info, config) to a ServiceLocator. Every getter rejects a null from the locator.
 */
package app.errorreporting;

import a0.ConstructorMarker;

import app.ServiceLocator;
import app.ads.EnvironmentInfo2;
import app.performance.PerformanceTracker;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;

import java.util.Objects;

public final class CoreComponentImpl implements CoreServices {
    public final ServiceLocator appGraph;

    public CoreComponentImpl(ServiceLocator serviceLocator, ConstructorMarker marker) {
        // Nothing is cached; every getter asks the locator again on each call.
        this.appGraph = serviceLocator;
    }

    @Override
    public PerformanceTracker getTimings() {
        PerformanceTracker timings = this.appGraph.getPerformanceTracker();
        // A null from the locator throws NullPointerException with this message instead of being
        // returned; the other three getters apply the same check.
        Objects.requireNonNull(timings, "Cannot return null from a non-@Nullable component method");
        return timings;
    }

    @Override
    public Session getSession() {
        Session session = this.appGraph.getSession();
        Objects.requireNonNull(session, "Cannot return null from a non-@Nullable component method");
        return session;
    }

    @Override
    public EnvironmentInfo2 getAppContext() {
        EnvironmentInfo2 appContext = this.appGraph.getEnvironmentInfo2();
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
        return appContext;
    }

    @Override
    public Config getConfig() {
        Config config = this.appGraph.getConfig();
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable component method");
        return config;
    }
}
