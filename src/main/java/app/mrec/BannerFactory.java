/*
 * Dagger factory that creates a new BannerController on each get(), from the Banner and Billing
 * its providers return at that moment.
 */
package app.mrec;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.inventory.banner.Banner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannerFactory implements Factory {
    public final Provider<Banner> bannerProvider;
    public final Provider<Billing> billingProvider;

    public BannerFactory(Provider<Banner> bannerProvider, Provider<Billing> billingProvider) {
        this.bannerProvider = bannerProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        // Banner comes before Billing, matching the factory constructor.
        return new BannerController(this.bannerProvider.get(), this.billingProvider.get());
    }
}
