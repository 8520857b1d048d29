package app.inventory;

import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import app.ads2.InterstitialInventory;
import dagger.internal.Factory;
import xv.a_2;

/**
 * Builds AdSlotsImpl, not a medium rectangle alone, from banner, interstitial and medium rectangle
 * providers.
 */
public final class MrecFactory
    implements Factory {

    public final a_2<Banner> bannerProvider;

    public final a_2<InterstitialInventory> trackerProvider;

    public final a_2<MediumRectangle> mediumRectangleProvider;

    public MrecFactory(a_2<Banner> provider, a_2<InterstitialInventory> provider2, a_2<MediumRectangle> provider3) {
        this.bannerProvider = provider;
        this.trackerProvider = provider2;
        this.mediumRectangleProvider = provider3;
    }

    @Override
    public Object get() {
        // A new instance each call; the providers are read in argument order.
        return new AdSlotsImpl(
            bannerProvider.get(),
            trackerProvider.get(),
            mediumRectangleProvider.get()
        );
    }
}
