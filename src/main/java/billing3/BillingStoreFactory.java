/*
 * Dagger factory that creates a new ProductRepositoryImpl on each get(). It passes the service
 * connection, the PurchaseRepository, analytics and the coroutine dispatcher returned by its
 * providers at that moment.
 */
package billing3;

import com.ixtenix.felis.billing.core.ServiceConnection;

import engine.Analytics;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

public final class BillingStoreFactory implements Factory {
    public final Provider<Analytics> analyticsProvider;
    public final Provider<ServiceConnection> billingProvider;
    public final Provider<PurchaseRepository> billingStoreProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public BillingStoreFactory(Provider<ServiceConnection> billingProvider, Provider<PurchaseRepository> billingStoreProvider, Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.billingProvider = billingProvider;
        this.billingStoreProvider = billingStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the factory constructor's order. The PurchaseRepository comes
        // second, between the service connection and analytics.
        return new ProductRepositoryImpl(this.billingProvider.get(), this.billingStoreProvider.get(), this.analyticsProvider.get(), this.dispatcherProvider.get());
    }
}
