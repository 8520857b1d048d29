/*
 * Groups four one-argument callbacks in one class. The constructor's variant picks which branch
 * invoke runs and how firstArg and secondArg are cast, and p1 is the value the caller passes in.
 * The branches report a failed purchase to a listener, set up a Fyber banner and request it once
 * the SDK reports its init state, store a loaded Pangle interstitial, or start a fullscreen close
 * timer.
 */
package billing.purchase

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import app.ads.provider.AdCallback2
import ads.error.mapping.FyberBannerAd
import ads.error.mapping.applyUserConsent
import ads.pangle.PangleInterstitialProxy
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import billing.event.PurchaseEvent
import billing.event.PurchaseFailReason
import kotlin.time.Duration

/**
 * firstArg and secondArg must match the types the chosen variant casts them to, or invoke throws
 * ClassCastException.
 */
public class ActionLambda(
  private val firstArg: Any?,
  private val secondArg: Any,
  private val variant: Int
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when(variant) {
    // p1 must be a Billing.PurchaseListener; it receives a Failed event built from the product in
    // firstArg and the reason in secondArg.
    0 -> {
        (p1 as Billing.PurchaseListener).onPurchaseUpdated(PurchaseEvent.Failed(firstArg as InAppProduct,
            secondArg as PurchaseFailReason))
        Unit
    }
    1 -> {
        val adapter: FyberBannerAd = firstArg as FyberBannerAd
        val activity: Activity = secondArg as Activity
        val isInitialized: Boolean = p1 as Boolean
        // Each object is wired before the next one uses it. The adapter's request listener is set
        // before the spot takes it, the controller joins the spot before the request, and consent
        // is applied just before requestAd.
        if(isInitialized) {
          val eventsListener: FyberBannerAd.BannerEventsListener = ads.error.mapping.BannerEventsListener()
          adapter.requestListener = ads.error.mapping.BannerRequestListener()
          val controller: InneractiveAdViewUnitController = InneractiveAdViewUnitController()
          controller.setEventsListener(eventsListener)
          adapter.unitController = controller
          val spot: InneractiveAdSpot = InneractiveAdSpotManager.get().createSpot()
          spot.setRequestListener(adapter.requestListener)
          spot.addUnitController(controller)
          adapter.adSpot = spot
          adapter.bannerContainer = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
              .inflate(R.layout.fyber_banner, null as ViewGroup?) as ViewGroup
          applyUserConsent(adapter.appServices, adapter.consentGranted, adapter.payloadData.isDataSharingAllowed)
          spot.requestAd(InneractiveAdRequest(adapter.placementData.slotId))
        } else {
          adapter.reportError(AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Fyber SDK initialization failed"))
        }
        // Unlike the other branches, this one returns null rather than Unit.
        null
    }
    2 -> {
        val proxy: PangleInterstitialProxy = firstArg as PangleInterstitialProxy
        val callback: AdCallback2 = secondArg as AdCallback2
        // The ad is stored before onLoaded so the callback can already reach it.
        proxy.interstitialAd = p1 as PAGInterstitialAd
        callback.onLoaded()
        Unit
    }
    else -> {
        val timeout: Duration? = firstArg as Duration?
        val activity: FullscreenRendererActivity = secondArg as FullscreenRendererActivity
        if(timeout != null) activity.startCloseTimer(timeout)
        Unit
    }
    }
  }
}
