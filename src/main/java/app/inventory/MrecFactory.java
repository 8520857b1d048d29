/*
 * Builds a new AdSlotsImpl on each get call from a Banner, an InterstitialInventory and a
 * MediumRectangle, fetched in that order, which must match the AdSlotsImpl constructor's parameter
 * order.
 */
package app.inventory;

import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import app.ads2.InterstitialInventory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MrecFactory
    implements Factory {

    public final Provider<Banner> bannerProvider;

    /**
     * Supplies the InterstitialInventory, the second AdSlotsImpl argument.
     */
    public final Provider<InterstitialInventory> trackerProvider;

    public final Provider<MediumRectangle> mediumRectangleProvider;

    public MrecFactory(Provider<Banner> provider, Provider<InterstitialInventory> provider2, Provider<MediumRectangle> provider3) {
        this.bannerProvider = provider;
        this.trackerProvider = provider2;
        this.mediumRectangleProvider = provider3;
    }

    @Override
    public Object get() {
        return new AdSlotsImpl(
            bannerProvider.get(),
            trackerProvider.get(),
            mediumRectangleProvider.get()
        );
    }
}
