/*
 * Kotlin Function0 that builds, configures and starts loading a Mintegral banner for a
 * MintegralBanner, then returns null. The new view is stored on the adapter first. It is then
 * initialized with the adapter's banner size, placement and unit id, sized to fill its parent, and
 * given the adapter's inner BannerListener before load is called.
 */
package app.mobvista;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.MBBannerView;

import kotlin.jvm.functions.Function0;

public final class BannerLoadAction implements Function0 {
    public final MintegralBanner loader;
    public final Activity activity;

    public BannerLoadAction(MintegralBanner loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MintegralBanner banner = this.loader;

        MBBannerView bannerView = new MBBannerView(this.activity);
        banner.bannerView = bannerView;

        String placement = banner.placementData.getPlacement();
        String unitId = banner.placementData.getUnitId();
        bannerView.init(banner.bannerSize, placement, unitId);

        bannerView = banner.bannerView;
        // -1 is MATCH_PARENT for both width and height, so the banner fills its container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        bannerView.setLayoutParams(layoutParams);

        MintegralBanner.BannerListener listener = banner.new BannerListener();
        banner.bannerView.setBannerAdListener(listener);

        MBBannerView view = banner.bannerView;
        view.load();
        return null;
    }
}
