/*
 * Kotlin Function0 that creates an MBBannerView for a MintegralBannerView and stores it on that
 * adapter. It initializes the view with a fixed size and the adapter's placement and unit id,
 * makes it fill its parent, attaches the adapter's BannerViewListener and starts loading; it
 * returns null.
 */
package app.mobvista;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import kotlin.jvm.functions.Function0;

public final class BannerViewLoadAction implements Function0 {
    public final MintegralBannerView ad;
    public final Activity activity;

    public BannerViewLoadAction(MintegralBannerView ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MintegralBannerView adView = this.ad;
        MBBannerView view = new MBBannerView(this.activity);
        adView.bannerView = view;

        // Built from constant arguments rather than from payload data, unlike the size
        // BannerLoadAction takes from MintegralBanner.
        BannerSize size = new BannerSize(2, 0, 0);

        MBBannerView bannerView = adView.bannerView;
        MobvistaPlacementData placementData = adView.placementData;
        String placement = placementData.getPlacement();
        placementData = adView.placementData;
        bannerView.init(size, placement, placementData.getUnitId());

        bannerView = adView.bannerView;
        // -1 is MATCH_PARENT in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        bannerView.setLayoutParams(layoutParams);

        MintegralBannerView.BannerViewListener listener = adView.new BannerViewListener();
        adView.bannerView.setBannerAdListener(listener);

        MBBannerView banner = adView.bannerView;
        banner.load();

        return null;
    }
}
