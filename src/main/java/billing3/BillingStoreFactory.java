package billing3;

import com.ixtenix.felis.billing.core.ServiceConnection;

import engine.Analytics;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import xv.a_2;

/**
 * Each get() returns a new ProductRepositoryImpl built from values resolved at that moment.
 */
public final class BillingStoreFactory implements Factory {
    public final a_2<Analytics> analyticsProvider;
    public final a_2<ServiceConnection> billingProvider;
    public final a_2<PurchaseRepository> billingStoreProvider;
    public final a_2<CoroutineDispatcher> dispatcherProvider;

    public BillingStoreFactory(a_2<ServiceConnection> billingProvider, a_2<PurchaseRepository> billingStoreProvider, a_2<Analytics> analyticsProvider, a_2<CoroutineDispatcher> dispatcherProvider) {
        this.billingProvider = billingProvider;
        this.billingStoreProvider = billingStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor order (billing, store, analytics, dispatcher), not the
        // field declaration order.
        return new ProductRepositoryImpl(this.billingProvider.get(), this.billingStoreProvider.get(), this.analyticsProvider.get(), this.dispatcherProvider.get());
    }
}
