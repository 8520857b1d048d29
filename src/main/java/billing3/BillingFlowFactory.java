package billing3;

import com.ixtenix.felis.billing.core.ServiceConnection;

import app.purchase.PurchaseDao;
import billing.purchase.PurchasePreferences;
import engine.Analytics;

import iv.b_2;
import dagger.internal.Factory;

import xv.a_2;

import yw.x_2;

/**
 * Builds a new BillingVerifier on each get(). Every argument except the purchase DAO is resolved
 * when get() runs.
 */
public final class BillingFlowFactory implements Factory {
    public final a_2<Analytics> analyticsProvider;
    public final a_2<ServiceConnection> billingProvider;
    public final a_2<x_2> appScopeProvider;
    public final a_2<PurchaseDao> productCatalogProvider;
    public final a_2<PurchasePreferences> networkClientProvider;

    public BillingFlowFactory(a_2<ServiceConnection> billingProvider, a_2<PurchaseDao> productCatalogProvider, a_2<PurchasePreferences> networkClientProvider, a_2<Analytics> analyticsProvider, a_2<x_2> appScopeProvider) {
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
