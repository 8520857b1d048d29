/*
 * Dispatches one of two ad-network callbacks chosen by an integer branch. Branch 0 receives an
 * initialized AppLovin SDK and preloads an incentivized interstitial for a RewardedAd2. Any other
 * branch receives a loaded Mobvista banner view and wires it into a MobvistaBannerAdapter,
 * together with the RTB bid price. The caller and bid context are untyped and cast per branch, so
 * a branch paired with the wrong arguments throws ClassCastException.
 */
package app.adnetwork

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinSdk
import com.mbridge.msdk.out.MBBannerView
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import ads.adapter.BaseAdAdapter
import app.mobvista.MobvistaBannerAdapter
import app.rtb.RtbBidContext
import collections.ListUtils

/** Shared callback whose behaviour is selected by [branch]. */
class AppLovinInterstitialLambda(
    val caller: BaseAdAdapter,
    val bidContext: Any?,
    val branch: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> {
            val sdk: AppLovinSdk = p1 as AppLovinSdk
            val ad = caller as RewardedAd2
            val placement: String? = ad.placementData.zoneId
            val activity = bidContext as Activity
            ad.interstitialHelper
            // A non-blank zone id creates a zone-bound ad. A null, empty or whitespace-only id
            // uses the SDK's default zone.
            val incentivized: AppLovinIncentivizedInterstitial = if (placement != null && !placement.trim().isEmpty()) {
                AppLovinIncentivizedInterstitial.create(placement, AppLovinSdk.getInstance(activity.getApplicationContext()))
            } else {
                AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(activity.getApplicationContext()))
            }
            incentivized.preload(ad)
            ad.incentivizedAd = incentivized
            null
        }
        else -> {
            val bannerView: MBBannerView = p1 as MBBannerView
            val payload = bidContext as RtbBidContext
            // Only the first bid in the seat bid list is used for the price, and an empty list
            // leaves the price null.
            val firstBid: RtbResponseBody.SeatBid.Bid? = ListUtils.elementOrNull(payload.getSeatBid().getBid())
            val bidPrice: Double? = firstBid?.getPrice()
            val adapter = caller as MobvistaBannerAdapter
            adapter.setBidPrice(bidPrice)
            adapter.setBannerView(bannerView)
            // The adapter's listener is attached to the view before the adapter is told the banner
            // has loaded.
            bannerView.setBannerAdListener(adapter.getListener())
            adapter.handleLoaded()
            Unit
        }
    }
}
