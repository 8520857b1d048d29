/*
 * Dagger factory that builds a new HeartbeatTrigger2 on each get call. The session, clock source,
 * heartbeat request and storage are resolved immediately. The yw.x_2 dependency is passed as a
 * DoubleCheck.lazy, so it is obtained only on first use and then cached for that trigger.
 */
package heartbeat;

import app.di.session.ClockSource;

import com.ixtenix.felis.core.session.Session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import yw.x_2;

/** Factory class for {@link HeartbeatTrigger2} */
public final class SessionFactory implements Factory<HeartbeatTrigger2>
{
    public final Provider<Session> session;
    public final Provider<ClockSource> settings;
    public final Provider<HeartbeatRequest> adapterRegistry;
    public final Provider<HeartbeatStorage> sessionTracker;
    public final Provider<x_2> eventBus;

    public SessionFactory
    (
        Provider<Session> session,
        Provider<ClockSource> settings,
        Provider<HeartbeatRequest> adapterRegistry,
        Provider<HeartbeatStorage> sessionTracker,
        Provider<x_2> eventBus)
    {
        this.session = session;
        this.settings = settings;
        this.adapterRegistry = adapterRegistry;
        this.sessionTracker = sessionTracker;
        this.eventBus = eventBus;
    }

    @Override
    public HeartbeatTrigger2 get() {
        // Each get resolves a fresh set of immediate dependencies, unless their own providers are
        // scoped to return shared instances.
        return new HeartbeatTrigger2(
                session.get(),
                settings.get(),
                adapterRegistry.get(),
                sessionTracker.get(),
                DoubleCheck.lazy(eventBus));
    }

}
