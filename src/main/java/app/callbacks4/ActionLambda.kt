/*
 * Implements a one-argument callback whose behaviour is chosen by kind. The caller fixes receiver
 * and payload when it builds the callback, and p1 arrives when it is invoked. Each branch casts
 * these three values to the types it expects, so a mismatched combination fails with
 * ClassCastException only when the callback runs. The branches forward a permission result, handle
 * a video selection, load an InMobi rewarded interstitial once the SDK is initialized, store a
 * Mobvista bid handler, and report an in-app purchase.
 */
package app.callbacks4

import android.app.Activity
import app.billing.BillingPurchaseFlow
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import permissionsupport.PermissionState
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import adapter.inmobi.AdErrorMapper
import adapter.inmobi.InMobiConsentManager
import adapter.inmobi.InmobiRewardedInterstitialAdapter2
import app.mobvista.MobvistaInterstitialAdapter
import app.rtb.RtbBidContext

/**
 * Callback shared by several call sites; [kind] selects which one runs.
 */
class ActionLambda(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            // Kind 0 wraps receiver and payload into a permission request result, with false as
            // its third argument, and hands it to the listener passed as p1.
            0 -> (p1 as PermissionRequester.ResultListener).onResult(
                PermissionRequester.PermissionRequestResult(
                    receiver as Permission,
                    payload as PermissionState,
                    false,
                ),
            )

            1 -> {
                val feedId = p1 as String
                val fragment = receiver as ShowCaseFragment
                val selection = payload as MediaResponse
                // The tracker gets the feed id stored on the selected media, while navigation uses
                // the string passed as p1.
                fragment.viewModel.tracker.onVideoSelected(selection.feedId, VideoGalleryTracker.PlayTrigger.Playlist)
                fragment.navigateToPlayer(feedId)
            }

            2 -> {
                val initialized = p1 as Boolean
                val adapter = receiver as InmobiRewardedInterstitialAdapter2
                // p1 reports whether the SDK initialized. If it did not, no ad is created and an
                // internal-error status is reported through the adapter instead.
                if (initialized) {
                    val network = adapter.networkName
                    // Consent is applied and the CCPA extras are built before the ad object
                    // exists, so both are in place before load() runs.
                    adapter.adInfo.applyConsent(adapter.appServices, adapter.bidding, network, adapter.payloadData)
                    val ccpa = InMobiConsentManager.buildCcpaPayload(adapter.appServices, adapter.bidding)
                    val listener = adapter.inmobi.RewardedInterstitialListener()
                    val placement = adapter.placementData.placement
                    val activity = payload as Activity
                    val ad = InMobiInterstitial(activity, placement, listener)
                    // Extras are set only when a CCPA payload was built. A null payload leaves the
                    // ad without extras.
                    if (ccpa != null) {
                        ad.setExtras(ccpa)
                    }
                    ad.load()
                    // The ad is stored on the adapter only after load() has been called on it.
                    adapter.rewardedInterstitialAd = ad
                } else {
                    adapter.runWithEvent(
                        AdErrorMapper.mapStatus(
                            InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name,
                            "InMobi SDK not initialized.",
                        ),
                    )
                }
            }

            3 -> {
                val handler = p1 as MBBidNewInterstitialHandler
                val context = payload as RtbBidContext
                // Only the first bid is read. An empty bid list leaves price null, and that null
                // is still stored as the adapter's bid price.
                val bid = context.seatBid.getBid().firstOrNull()
                val price = bid?.price
                val adapter = receiver as MobvistaInterstitialAdapter
                adapter.bidPrice = price
                adapter.interstitialHandler = handler
                adapter.notifyLoaded()
                // The video listener is attached after notifyLoaded() runs, so that call happens
                // before the handler holds the adapter's listener.
                handler.setInterstitialVideoListener(adapter.listener)
            }

            else -> {
                // Any kind other than 0 to 3 falls through to this branch. It treats p1 as a
                // purchase listener and reports an in-app product purchase built from receiver and
                // payload.
                val listener = p1 as Billing.PurchaseListener
                val productDetails = receiver as InAppProductDetails
                val purchaseImpl = payload as PurchaseImpl
                listener.onPurchaseResult(BillingPurchaseFlow.InAppProductPurchase(productDetails, purchaseImpl))
            }
        }
    }
}
