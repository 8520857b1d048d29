/*
 * Builds a BillingPreferencesImpl from the dispatcher cast from the scope key and a LazyValue that
 * wraps the context provider.
 */
package app.billing5;

import felis.billing.di.BillingComponent.ScopeKey;
import inject.ContextProvider;
import inject.Provider2;
import inject.ProviderUtils;
import lazyvalue.LazyValue;

public final class CoroutineServiceProvider implements Provider2 {
    public final ContextProvider contextProvider;
    public final ScopeKey dispatcherKey;

    public CoroutineServiceProvider(ContextProvider contextProvider, ScopeKey dispatcherKey) {
        this.contextProvider = contextProvider;
        this.dispatcherKey = dispatcherKey;
    }

    @Override
    public Object get() {
        LazyValue lazyContext = ProviderUtils.toLazy(contextProvider);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherKey.get();
        // The dispatcher is passed first and the lazy context second, the reverse of the order in
        // which they were obtained.
        return new BillingPreferencesImpl(dispatcher, lazyContext);
    }
}
