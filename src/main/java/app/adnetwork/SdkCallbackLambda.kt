/*
 * Groups four callbacks selected by branch, casting the untyped arguments per case. Branch 0
 * builds an AppLovin banner view once the SDK is ready and requests an ad. Branch 1 handles Fyber
 * initialization by wiring a unit controller and an ad spot, applying consent and requesting an ad
 * for the slot. Branch 2 sends a fullscreen video close message to the engine for purchase keys.
 * Any other branch releases an emitter waiter.
 */
package app.adnetwork

import adapters.fyber.FyberBannerAd
import adapters.fyber.ConsentSettings
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.ixtenix.felis.MainActivity
import com.ixtenix.talkingtomtimerush.R
import unnamed.PurchaseKeys
import errors.AdError2
import coroutines.CoroutineEmitter

/** Shared callback whose behaviour is selected by [branch]. */
class SdkCallbackLambda(
    val branch: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> {
            val sdk: AppLovinSdk = p1 as AppLovinSdk
            val ad = first as BannerAd2
            val placement: String? = ad.placementData.zoneId
            ad.interstitialHelper
            // The banner object itself listens for click, display and load events on the view.
            val adView: AppLovinAdView = AppLovinAdView(sdk, AppLovinAdSize.BANNER, second as Activity)
            adView.setAdClickListener(ad)
            adView.setAdDisplayListener(ad)
            adView.setAdLoadListener(ad)
            // This is true when the zone id is null or blank, and then a plain banner is requested
            // instead of a zone-specific one.
            val loaded: Boolean = placement == null || placement.trim().isEmpty()
            if (loaded) {
                sdk.getAdService().loadNextAd(AppLovinAdSize.BANNER, ad)
            } else {
                sdk.getAdService().loadNextAdForZoneId(placement, ad)
            }
            ad.adView = adView
            null
        }
        1 -> {
            val isSuccess: Boolean = p1 as Boolean
            val adapter = first as FyberBannerAd
            if (isSuccess) {
                val bannerListener = adapters.fyber.BannerEventsListener()
                adapter.setRequestListener(adapters.fyber.RequestCallback())
                adapter.getAdHost()
                val unitController = InneractiveAdViewUnitController().apply { setEventsListener(bannerListener) }
                adapter.setUnitController(unitController)
                val requestListener = adapter.getRequestListener()
                // The spot gets the adapter's request listener and the unit controller that
                // carries the banner events listener.
                val spot = InneractiveAdSpotManager.get().createSpot().apply {
                    setRequestListener(requestListener)
                    addUnitController(unitController)
                }
                adapter.setAdSpot(spot)
                // The banner container is inflated from the fyber_banner layout with no parent,
                // using the activity's layout inflater service.
                adapter.setBannerContainer(
                    ((second as Activity).getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.fyber_banner, null) as ViewGroup,
                )
                val adSpot = adapter.getAdSpot()
                val isDataSharingAllowed: Boolean = adapter.getPayloadData().isDataSharingAllowed()
                // Consent from the payload's data-sharing flag is applied before the ad is
                // requested.
                ConsentSettings.applyUserConsent(adapter.getAppServices(), adapter.getBidding(), isDataSharingAllowed)
                val slotId = adapter.getPlacementData().slotId
                adSpot.requestAd(InneractiveAdRequest(slotId))
            } else {
                // An initialization failure is reported as error code 1.
                adapter.runWithEvent(AdError2(1, "Fyber SDK initialization failed"))
            }
            null
        }
        2 -> {
            val message: String? = p1 as String?
            val activity = second as MainActivity
            // Only purchase keys trigger the engine message, and a null message is sent as an
            // empty string.
            if (PurchaseKeys.isPurchaseKey(first as String)) {
                val safeMessage: String = message ?: ""
                activity.engineMessenger.sendMessage("NativeInterface", "_OnFullscreenVideoClose", safeMessage)
            }
            Unit
        }
        else -> {
            val ex: Throwable = p1 as Throwable
            // Any throwable received here releases the waiter's token from the emitter.
            val token = (second as CoroutineEmitter.Waiter).token
            (first as CoroutineEmitter).release(token)
            Unit
        }
    }
}
