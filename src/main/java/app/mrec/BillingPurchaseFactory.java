/*
 * Dagger factory that creates a new InterstitialController on each get(). It passes along what its
 * four providers return at that moment: the x_2 app scope, the InterstitialInventory, the Billing
 * and the VideoGalleryRepository.
 */
package app.mrec;

import com.ixtenix.felis.billing.api.Billing;

import app.ads2.InterstitialInventory;
import app.client.VideoGalleryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import yw.x_2;

public final class BillingPurchaseFactory implements Factory {
    public final Provider<Billing> billingProvider;
    public final Provider<x_2> appScopeProvider;
    public final Provider<InterstitialInventory> purchaseLogProvider;
    public final Provider<VideoGalleryRepository> restorerProvider;

    public BillingPurchaseFactory(Provider<x_2> appScopeProvider, Provider<InterstitialInventory> purchaseLogProvider, Provider<Billing> billingProvider, Provider<VideoGalleryRepository> restorerProvider) {
        this.appScopeProvider = appScopeProvider;
        this.purchaseLogProvider = purchaseLogProvider;
        this.billingProvider = billingProvider;
        this.restorerProvider = restorerProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the factory constructor's parameter order, not the field
        // declaration order; Billing comes third.
        return new InterstitialController(this.appScopeProvider.get(), this.purchaseLogProvider.get(), this.billingProvider.get(), this.restorerProvider.get());
    }
}
