/*
 * Dagger factory that builds a new BillingVerifier on each get(). It uses the service connection,
 * the purchase DAO provider, purchase preferences, analytics and the x_2 app scope. Four providers
 * are resolved at call time.
 */
package billing3;

import com.ixtenix.felis.billing.core.ServiceConnection;

import app.purchase.PurchaseDao;
import billing.purchase.PurchasePreferences;
import engine.Analytics;

import iv.b_2;
import dagger.internal.Factory;

import javax.inject.Provider;

import yw.x_2;

public final class BillingFlowFactory implements Factory {
    public final Provider<Analytics> analyticsProvider;
    public final Provider<ServiceConnection> billingProvider;
    public final Provider<x_2> appScopeProvider;
    public final Provider<PurchaseDao> productCatalogProvider;
    public final Provider<PurchasePreferences> networkClientProvider;

    /**
     * The parameter order here matches the argument order used in get(), not the field declaration
     * order.
     */
    public BillingFlowFactory(Provider<ServiceConnection> billingProvider, Provider<PurchaseDao> productCatalogProvider, Provider<PurchasePreferences> networkClientProvider, Provider<Analytics> analyticsProvider, Provider<x_2> appScopeProvider) {
        this.billingProvider = billingProvider;
        this.productCatalogProvider = productCatalogProvider;
        this.networkClientProvider = networkClientProvider;
        this.analyticsProvider = analyticsProvider;
        this.appScopeProvider = appScopeProvider;
    }

    @Override
    public Object get() {
        // The purchase DAO is handed over lazily
        return new BillingVerifier(this.billingProvider.get(), b_2.b(this.productCatalogProvider), this.networkClientProvider.get(), this.analyticsProvider.get(), this.appScopeProvider.get());
    }
}
