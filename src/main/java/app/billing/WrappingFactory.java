package app.billing;

import engine.Analytics;
import iv.c_2;
import xv.a_2;

public final class WrappingFactory implements c_2 {
    public final a_2<Analytics> pAnalyticsProvider;

    public WrappingFactory(a_2<Analytics> pAnalyticsProvider) {
        this.pAnalyticsProvider = pAnalyticsProvider;
    }

    @Override
    public Object get() {
        // Builds a new PurchaseUpdateWrapping on every call, with no caching.
        return new PurchaseUpdateWrapping(this.pAnalyticsProvider.get());
    }
}
