/*
 * Loads and shows a Pangle 320x50 banner for the mediation. load builds the SDK ready state from
 * the parsed placement and runs a PangleBannerLoadJob on the compliance service's scope. On
 * success the ad is stored and its interaction events are routed to the provider callback. show
 * hands out the stored banner view, and destroy releases it. The callback is held weakly, so
 * events are dropped once it has been collected.
 */
package ads.pangle

import android.app.Activity
import android.content.Context
import android.view.View
import ads.size.BannerSize2
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.placement.InitState
import app.placement.PanglePlacementData
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import mediation.BannerAdapter

/**
 * Pangle banner provider (320x50): the banner twin of [PangleInterstitialProxy], loading through
 * [PangleBannerLoadJob].
 */
internal class PangleBannerProxy(
    placements: Map<String, String>,
    private val sandbox: Boolean,
    private val appServices: AppServices,
) : BannerAdapter {

    private val placementConfig = PanglePlacementData.fromMap(placements)
    private var bannerAd: PAGBannerAd? = null
    private var callback: WeakReference<AdCallback2>? = null

    /**
     * Both size queries report NORMAL, so this banner never asks for an adaptive or measured size.
     */
    override fun getAdaptiveBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    override fun getBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    override fun onResume(activity: Activity) {}

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        // This one weak reference is kept for show and also given to the interaction adapter, so
        // every path reaches the same callback.
        val weakCallback = WeakReference(adProviderProxyCallback)
        callback = weakCallback
        val job = PangleBannerLoadJob(
            data = InitState.ReadyState(
                placementConfig.appId,
                placementConfig.placementId,
                activity.applicationContext,
                sandbox,
                appServices.persistenceService
            ),
            size = PAGBannerSize.BANNER_W_320_H_50,
            onLoadError = adProviderProxyCallback.toAnalyticsError(),
            onLoadSuccess = { ad ->
                bannerAd = ad
                ad.setAdInteractionListener(BannerCallbackAdapter(weakCallback))
                weakCallback.get()?.onLoaded()
            }
        )
        // The load runs asynchronously: load returns before the ad arrives, and the outcome comes
        // only through the callbacks.
        appServices.complianceService.scope.launch { job.load() }
    }

    override fun show(): View? {
        val view = bannerAd?.bannerView
        // A null view means no load has succeeded yet, or destroy has run. The caller then gets a
        // show failure and null.
        if (view != null) {
            callback?.get()?.onShown()
            return view
        }
        callback?.get()?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Pangle failed to show ad. No banner ad was ready."))
        return null
    }

    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
        callback = null
    }

    private class BannerCallbackAdapter(val callback: WeakReference<AdCallback2>) : PAGBannerAdInteractionListener {
        override fun onAdShowed() { callback.get()?.onImpression() }
        override fun onAdClicked() { callback.get()?.onClicked() }
        override fun onAdDismissed() { callback.get()?.onClosed() }
    }
}
