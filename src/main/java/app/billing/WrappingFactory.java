/*
 * Supplies a fresh PurchaseUpdateHandler on each request, taking its Analytics from the injected
 * provider at that moment rather than when the factory is built.
 */
package app.billing;

import app.factory.Analytics;
import javax.inject.Provider;

public final class WrappingFactory implements Provider<PurchaseUpdateHandler> {
    public final Provider<Analytics> pAnalyticsProvider;

    public WrappingFactory(Provider<Analytics> pAnalyticsProvider) {
        this.pAnalyticsProvider = pAnalyticsProvider;
    }

    @Override
    public PurchaseUpdateHandler get() {
        // Builds a new PurchaseUpdateHandler on every call, with no caching.
        return new PurchaseUpdateHandler(this.pAnalyticsProvider.get());
    }
}
