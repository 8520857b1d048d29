package app.session.factory;

import com.ixtenix.felis.core.session.ApplicationState;
import com.ixtenix.felis.core.session.SceneTimeSummary;

import inject.internal.DependencyProvider;
import inject.internal.Provider2;
import inject.internal.ProviderUtils;

public final class SessionTrackerFactory implements Provider2 {

    public final DependencyProvider contextProvider;
    public final inject.Provider2<ApplicationState> sessionProvider;

    public SessionTrackerFactory(DependencyProvider contextProvider, inject.Provider2<ApplicationState> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }


    @Override
    public Object get() {
        // Each call builds a new SceneTimeSummary around whatever ApplicationState the session
        // provider returns at that moment. The context stays a lazy handle.
        return new SceneTimeSummary(ProviderUtils.lazy(contextProvider), sessionProvider.get());
    }
}
