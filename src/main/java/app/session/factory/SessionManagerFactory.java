/*
 * Builds a new SessionImpl on each get by pulling one value from every provider it holds.
 * SessionTrackerFactory contributes the time summary, and the other providers must yield a
 * CoroutineScope, JsonCodec, Analytics and EnvironmentInfo2.
 */
package app.session.factory;

import app.factory.Analytics;
import app.net.JsonCodec;

import app.ads.EnvironmentInfo2;

import com.ixtenix.felis.core.session.SessionImpl;
import com.ixtenix.felis.core.session.TimeSummary;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

import kotlinx.coroutines.CoroutineScope;

public final class SessionManagerFactory implements Provider<Object> {

    public final Provider contextProvider;
    /**
     * Each SessionImpl therefore gets its own fresh SceneTimeSummary.
     */
    public final SessionTrackerFactory sessionFactory;
    public final Provider clientProvider;
    public final Provider<JsonCodec> settingsProvider;
    public final Provider tokenProvider;
    public final Provider<EnvironmentInfo2> gateProvider;

    public SessionManagerFactory(Provider contextProvider,
                                 SessionTrackerFactory sessionFactory,
                                 Provider clientProvider,
                                 Provider<JsonCodec> settingsProvider,
                                 Provider tokenProvider,
                                 Provider<EnvironmentInfo2> gateProvider) {
        this.contextProvider = contextProvider;
        this.sessionFactory = sessionFactory;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.tokenProvider = tokenProvider;
        this.gateProvider = gateProvider;
    }

    @Override
    public Object get() {
        // Arguments are evaluated left to right; a provider returning the wrong type fails with
        // ClassCastException. The context provider is wrapped in DoubleCheck, so its value is
        // created once per SessionImpl and only when first needed.
        return new SessionImpl(DoubleCheck.provider(contextProvider), (TimeSummary) sessionFactory.get(),
                (CoroutineScope) clientProvider.get(), settingsProvider.get(), (Analytics) tokenProvider.get(),
                gateProvider.get());
    }
}
