/*
 * Builds a new PurchaseManager on each get() call from a task runner, a billing data-access
 * supplier, preferences, an analytics object and a clock.
 */
package app.billing3;

import app.billing5.Preferences;
import app.billing5.TaskRunner;
import app.factory.Analytics;
import app.provider.ContextProvider;
import app.provider.Provider2;
import app.provider.ProviderUtils;

import felis.billing.di.BillingComponent.AdapterKey;
import felis.billing.di.BillingComponent.ClockKey;
import felis.billing.di.BillingDaoProvider;

public final class StatusRepositoryProvider implements Provider2 {

    public final app.provider3.Provider2<TaskRunner> sessionProvider;
    /**
     * Not resolved in get(). It is passed wrapped by ProviderUtils.toProvider2, so the manager
     * gets the wrapped supplier rather than its result.
     */
    public final BillingDaoProvider sessionHandleProvider;
    /**
     * Yields the Preferences argument, which is cast in get().
     */
    public final ContextProvider networkProvider;
    public final AdapterKey keyStoreProvider;
    public final ClockKey clockProvider;

    public StatusRepositoryProvider(
            final app.provider3.Provider2<TaskRunner> sessionProvider,
            final BillingDaoProvider sessionHandleProvider,
            final ContextProvider networkProvider,
            final AdapterKey keyStoreProvider,
            final ClockKey clockProvider) {
        this.sessionProvider = sessionProvider;
        this.sessionHandleProvider = sessionHandleProvider;
        this.networkProvider = networkProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Only the task runner, preferences and analytics are fetched here with get(). The clock
        // comes from the clock key's component accessor, and a wrong bound type fails its cast
        // with ClassCastException.
        return new PurchaseManager(
                sessionProvider.get(),
                ProviderUtils.toProvider2(sessionHandleProvider),
                (Preferences) networkProvider.get(),
                (Analytics) keyStoreProvider.get(),
                clockProvider.component.clock());
    }
}
