package app.session.factory;

import app.factory.Analytics;
import app.net.JsonCodec;
import app.service.Supplier2;

import advertising.info.TimedEnvironmentInfo;

import com.ixtenix.felis.core.session.SessionImpl;
import com.ixtenix.felis.core.session.TimeSummary;

import inject.internal.DependencyProvider;
import inject.internal.Provider2;
import inject.internal.ProviderUtils;

import scope.ApplicationScope;

/**
 * Builds a new SessionImpl on every get(). Nothing is cached here, so each caller receives its own
 * session object.
 */
public final class SessionManagerFactory implements Provider2 {

    public final DependencyProvider contextProvider;
    public final SessionTrackerFactory sessionFactory;
    public final Supplier2 clientProvider;
    public final inject.Provider2<JsonCodec> settingsProvider;
    public final DependencyProvider tokenProvider;
    public final inject.Provider2<TimedEnvironmentInfo> gateProvider;

    public SessionManagerFactory(DependencyProvider contextProvider,
                                 SessionTrackerFactory sessionFactory,
                                 Supplier2 clientProvider,
                                 inject.Provider2<JsonCodec> settingsProvider,
                                 DependencyProvider tokenProvider,
                                 inject.Provider2<TimedEnvironmentInfo> gateProvider) {
        this.contextProvider = contextProvider;
        this.sessionFactory = sessionFactory;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.tokenProvider = tokenProvider;
        this.gateProvider = gateProvider;
    }

    @Override
    public Object get() {
        // The context is passed as a lazy handle rather than resolved here, while the other five
        // dependencies are fetched now. The casts throw ClassCastException if a provider returns
        // another type.
        return new SessionImpl(ProviderUtils.lazy(contextProvider), (TimeSummary) sessionFactory.get(),
                (ApplicationScope) clientProvider.get(), settingsProvider.get(), (Analytics) tokenProvider.get(),
                gateProvider.get());
    }
}
