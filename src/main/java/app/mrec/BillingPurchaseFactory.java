package app.mrec;

import com.ixtenix.felis.billing.api.Billing;

import app.ads2.InterstitialInventory;
import app.client.VideoGalleryRepository;

import dagger.internal.Factory;

import xv.a_2;

import yw.x_2;

/**
 * Each get() builds a new InterstitialController from the four values provided.
 */
public final class BillingPurchaseFactory implements Factory {
    public final a_2<Billing> billingProvider;
    public final a_2<x_2> appScopeProvider;
    public final a_2<InterstitialInventory> purchaseLogProvider;
    public final a_2<VideoGalleryRepository> restorerProvider;

    public BillingPurchaseFactory(a_2<x_2> appScopeProvider, a_2<InterstitialInventory> purchaseLogProvider, a_2<Billing> billingProvider, a_2<VideoGalleryRepository> restorerProvider) {
        this.appScopeProvider = appScopeProvider;
        this.purchaseLogProvider = purchaseLogProvider;
        this.billingProvider = billingProvider;
        this.restorerProvider = restorerProvider;
    }

    @Override
    public Object get() {
        // Arguments go in the constructor's order: scope, purchase log, billing, restorer.
        return new InterstitialController(this.appScopeProvider.get(), this.purchaseLogProvider.get(), this.billingProvider.get(), this.restorerProvider.get());
    }
}
