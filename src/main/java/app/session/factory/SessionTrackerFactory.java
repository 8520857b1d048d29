/*
 * Builds a new SceneTimeSummary on each get from a lazily evaluated context provider and the
 * current ApplicationState.
 */
package app.session.factory;

import com.ixtenix.felis.core.session.ApplicationState;
import com.ixtenix.felis.core.session.SceneTimeSummary;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class SessionTrackerFactory implements Provider<Object> {

    public final Provider contextProvider;
    public final Provider<ApplicationState> sessionProvider;

    public SessionTrackerFactory(Provider contextProvider, Provider<ApplicationState> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }


    @Override
    public Object get() {
        // DoubleCheck makes the context value load at most once per summary; SessionFactory
        // returns a new ApplicationState per call.
        return new SceneTimeSummary(DoubleCheck.provider(contextProvider), sessionProvider.get());
    }
}
