/*
 * Loads and shows an AdMob interstitial for one placement. load stores the caller's listener,
 * builds an ad request from the lazily resolved placement, payload and request configuration, and
 * then runs the loading coroutine on the main dispatcher. show reads interstitialAd, and reports a
 * show failure when no ad is stored. AdmobFullscreenCallback forwards full-screen events to the
 * same listener. load must therefore run before show or before those callbacks, or they have no
 * listener to report to.
 */
package ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdType
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import app.fill.LocaleConstants
import callbacks.AdCallbackErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices
import request.AdLoadRequest
import java.lang.ref.WeakReference

class AdmobInterstitialAd(
    placements: Map<String, String>,
    payloads: Map<String, Any?>?,
    val hybridAllowed: Boolean,
    val appServices: AppServices
) : InterstitialAdapter
{

    var interstitialAd: InterstitialAd? = null
    // Each lazy below is resolved on first use. load casts placementData and payloadData to the
    // AdMob types, so any other value throws ClassCastException there.
    val placementData: Lazy<Any?> = lazy(UnityPlacementRouter(0, placements))
    val payloadData: Lazy<Any?> = lazy(AdPayloadRouterLite(0, payloads))
    var listener: PeldeRo? = null
    // Only AdmobFullscreenCallback reads this, when a show fails, and it casts the value to
    // AdmobErrorMapper.
    private val errorMapper: Lazy<Any?> = lazy(ValueSupplier(0))
    val requestConfig = lazy(LazyValueSupplier(appServices, 0))
    val adUnitSettings = lazy(SwitchedThunk(this, 0))

    override fun destroy() {
    }

    override suspend fun load(
        activity: Activity,
        appAdsCallbacks: PeldeRo,
        supportedAds2: CreativeRenderer?
    ) {
        listener = appAdsCallbacks
        // A non-hybrid placement passes null, so the request is built without a website URL.
        val websiteUrl = if ((placementData.value as AdmobPlacementData).hybrid) LocaleConstants.hybridName(
            AdType.INTERSTITIAL) else null
        val req = AdmobProxy.buildAdRequest(
            activity.applicationContext, hybridAllowed, requestConfig.value as AdmobRequestConfigurator, payloadData.value as AdmobPayloadData, websiteUrl
        )
        val adLoadRequest = AdLoadRequest(activity, (placementData.value as AdmobPlacementData).placement, req, hybridAllowed, appServices)
        // load suspends until the loading block finishes on the main thread, whatever thread
        // called it.
        withContext(
            Dispatchers.Main,
            InterstitialAdLoadCoroutine(adLoadRequest, SwitchedHandler(this, 0), SwitchedConsumer(this, 0), null)
        )
    }

    override fun show(activity: Activity) {
        this.interstitialAd?.run {
            this.setImmersiveMode(true)
            this.show(activity)
            listener?.onClicked()
        } ?: run {
            // With no ad stored, failure code 1 goes to the listener. If load never ran, listener
            // is null and nothing is reported.
            listener?.let { AdCallbackErrors.reportShowFailure(1, "Admob interstitial not ready to show", it) }
        }
    }

    override fun show2(
        activity: Activity,
        adsViewModel: LegislationData,
        appAdsCallbacks: StatusCallback,
        appAdsError: PrivacyConfigCallback
    ) {
        // show2 displays nothing and only reports LoadState.Initialized.
        appAdsCallbacks.invoke(LoadState.Initialized)
    }

    // Holds the adapter weakly so the SDK's callback does not keep it alive. Once the adapter is
    // collected, every event is dropped.
    class AdmobFullscreenCallback(val ref: WeakReference<AdmobInterstitialAd>) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            ref.get()?.listener?.onClosed()
        }

        override fun onAdClicked() {
            ref.get()?.listener?.onShown()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ref.get()?.let {
                // The error mapper turns the SDK's error code and message into a result before it
                // reaches the listener.
                it.listener?.onShowError((it.errorMapper.value as AdmobErrorMapper).createResult(adError.code, adError.message))
            }
        }

        override fun onAdImpression() {
            ref.get()?.listener?.onDestroy()
        }
    }
}
