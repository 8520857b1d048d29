package billing.purchase;

import com.ixtenix.felis.billing.core.ServiceConnectionImpl;

import engine.Analytics;

/**
 * Each get() reads both providers and returns a new ServiceConnectionImpl; this class caches
 * nothing.
 */
public final class BillingClientFactory implements iv.c_2 {
    public final xv.a_2<yw.x_2> scopeProvider;
    public final xv.a_2<Analytics> storageProvider;

    public BillingClientFactory(xv.a_2<yw.x_2> scopeProvider, xv.a_2<Analytics> storageProvider) {
        this.scopeProvider = scopeProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        yw.x_2 scope = this.scopeProvider.get();
        Analytics storage = this.storageProvider.get();
        // Argument order: scope first, then Analytics.
        return new ServiceConnectionImpl(scope, storage);
    }
}
