/*
 * Builds a Smaato banner view for the activity, attaches the listener, then starts loading the
 * placement's ad at 320x50 and returns the view.
 */
package app.smaato

import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerView

class BannerLoadCoroutine(
    private val activity: Activity,
    private val eventListener: BannerEventListener,
    private val placementData: SmaatoPlacementData
) {
    operator fun invoke(): BannerView {
        val bannerView = BannerView(activity)
        // Set before loadAd so the listener is already in place when loading begins.
        bannerView.setEventListener(eventListener)
        bannerView.loadAd(placementData.placement, BannerAdSize.XX_LARGE_320x50)
        return bannerView
    }
}
