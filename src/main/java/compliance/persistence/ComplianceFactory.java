/*
 * Builds a PersistenceDataControllerImpl on demand from one context provider and four injected
 * providers. Each get() call asks every provider again and constructs a new controller, and
 * nothing is cached in this factory.
 */
package compliance.persistence;

import app.ads.provider.ComplianceModuleRepository;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.activity.injection.ContextProvider;
import app.activity.injection.Factory;

import inject.Provider2;

import scope.CoroutineScope;

public final class ComplianceFactory implements Factory {
    public final ContextProvider contextProvider;
    public final Provider2<SharedPreferencesDataProvider> preferences;
    public final Provider2<JsonParser> settings;
    public final Provider2<CoroutineScope> clock;
    public final Provider2<kotlinx.coroutines.CoroutineDispatcher> dispatcher;

    /**
     * The context provider comes last in the parameter list but is stored first; the other four
     * keep their order.
     */
    public ComplianceFactory(Provider2 preferences, Provider2 settings,
                             Provider2 clock, Provider2 dispatcher, ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
        this.preferences = preferences;
        this.settings = settings;
        this.clock = clock;
        this.dispatcher = dispatcher;

    }

    @Override
    public Object get() {
        // The context provider must yield a ComplianceModuleRepository, or the cast throws
        // ClassCastException.
        ComplianceModuleRepository context = (ComplianceModuleRepository) contextProvider.get();
        SharedPreferencesDataProvider provider = this.preferences.get();
        JsonParser jsonParser = this.settings.get();
        CoroutineScope coroutineScope = this.clock.get();
        kotlinx.coroutines.CoroutineDispatcher workerContext = this.dispatcher.get();
        // Arguments go in the order context, preferences, parser, scope, dispatcher.
        return new PersistenceDataControllerImpl(context, provider, jsonParser, coroutineScope, workerContext);
    }
}
