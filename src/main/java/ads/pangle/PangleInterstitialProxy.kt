/*
 * Adapts Pangle interstitials to AdProviderFactory. load builds a LoadPangleInterstitialJob and
 * launches it in the compliance service's coroutine scope, and on success the ad is stored. show
 * later attaches an InterstitialCallbackAdapter that forwards SDK events to the caller's
 * AdCallback2 through a weak reference. The stored ad and listener are shared state, so load must
 * run before show, and destroy clears both.
 */
package ads.pangle

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailure
import app.placement.InitState
import app.placement.PanglePlacementData
import app.services2.ServiceInitializer
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Pangle interstitial ad provider.
 */
internal class PangleInterstitialProxy(
    placements: Map<String, String>,
    private val sandbox: Boolean,
    private val appServices: AppServices,
) : AdProviderFactory {

    private val placementConfig = PanglePlacementData.fromMap(placements)
    private var interstitialAd: PAGInterstitialAd? = null
    private var listener: InterstitialCallbackAdapter? = null
    /**
     * Created lazily from ServiceInitializer.inventoryFactory and cast to AdFailure only when show
     * finds no ad.
     */
    private val noFillError by lazy(ServiceInitializer.inventoryFactory)

    override fun destroy() {
        // With listener null, a later show reaches the failure branch but has no one to notify, so
        // it does nothing.
        interstitialAd = null
        listener = null
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        if (ad != null) {
            // The listener is attached just before showing, and onShown is reported before the
            // SDK's show call.
            ad.setAdInteractionListener(listener)
            listener?.callback?.get()?.onShown()
            ad.show(activity)
        } else {
            listener?.callback?.get()?.onShowFailed(noFillError as AdFailure)
        }
    }

    override fun onPause(activity: Activity) {}

    override fun load(activity: Activity, callback: AdCallback2) {
        val weakCallback = WeakReference(callback)
        // Each load replaces the listener, so show reports to the callback of the most recent
        // load.
        listener = InterstitialCallbackAdapter(weakCallback)

        val scope = appServices.complianceService.scope
        val job = LoadPangleInterstitialJob(
            data = InitState.ReadyState(
                placementConfig.appId,
                placementConfig.placementId,
                activity.applicationContext,
                sandbox,
                appServices.persistenceService
            ),
            onLoadError = callback.toAnalyticsError(),
            onLoadSuccess = callback.toLoadCompletion<PAGInterstitialAd>(this)
        )
        // Returns at once; the ad reaches interstitialAd later, through the success callback.
        scope.launch { job.load() }
    }

    /** The load job's success callback: the loaded ad is kept for [show], then [this] callback hears of it. */
    private fun <T : PAGInterstitialAd> AdCallback2.toLoadCompletion(proxy: PangleInterstitialProxy): (T) -> Unit = { ad ->
        proxy.interstitialAd = ad
        onLoaded()
    }

    private class InterstitialCallbackAdapter(
        val callback: WeakReference<AdCallback2>
    ) : PAGInterstitialAdInteractionListener {
        override fun onAdShowed() { callback.get()?.onImpression() }
        override fun onAdClicked() { callback.get()?.onClicked() }
        override fun onAdDismissed() {
            // Dismissal reports onRewarded first, then onClosed.
            callback.get()?.onRewarded()
            callback.get()?.onClosed()
        }
    }
}
