package app.mrec;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.inventory.banner.Banner;

import dagger.internal.Factory;

import xv.a_2;

/**
 * Each get() returns a new BannerController. The banner comes first and billing second, as in the
 * constructor.
 */
public final class BannerFactory implements Factory {
    public final a_2<Banner> bannerProvider;
    public final a_2<Billing> billingProvider;

    public BannerFactory(a_2<Banner> bannerProvider, a_2<Billing> billingProvider) {
        this.bannerProvider = bannerProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        return new BannerController(this.bannerProvider.get(), this.billingProvider.get());
    }
}
