/*
 * Loads and shows a full-screen app-open ad through the Google Mobile Ads SDK and reports its
 * lifecycle to the PeldeRo proxy. load() stores the proxy, builds the ad request from lazily
 * parsed placement and payload maps, and passes it to AppOpenAdLoader on the main dispatcher. On
 * success, the loaded ad is kept and the shared FullScreenCallback is attached to it. show() reads
 * that stored ad, so it has an effect only after a successful load. The callback holds the adapter
 * only weakly and reports events to whichever proxy the adapter holds at that moment.
 */
package ads.admob

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import request.AdLoadRequest
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.FullscreenAdapter
import adapter.api.LoadState
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import errors.AdError2
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices
import java.lang.ref.WeakReference

/**
 * The same enabled flag is passed as the consent flag of the ad request and as requireConsent of
 * the load request, so one switch governs both.
 */
internal class AppOpenAdAdapter(
    placements: Map<String, String>,
    payloads: Map<String, Any>?,
    private val enabled: Boolean,
    private val appServices: AppServices,
) : FullscreenAdapter {
    /**
     * Written on every load call and read by show() and the callback. Until the first load it is
     * null, and every report is skipped.
     */
    internal var proxy: PeldeRo? = null
    internal var appOpenAd: AppOpenAd? = null
    /**
     * Parsed on first access, which is the first load() call.
     */
    private val placementData: AdmobPlacementData by lazy {
        AdmobPlacementData.fromMap(placements)
    }
    /**
     * A null payload map is parsed as an empty one.
     */
    private val payloadData: AdmobPayloadData by lazy {
        AdmobPayloadData.fromMap(payloads.orEmpty())
    }

    private val errorMapper: AdmobErrorMapper by lazy { AdmobErrorMapper() }
    private val config: AdmobRequestConfigurator by lazy {
        AdmobRequestConfigurator(appServices)
    }
    /**
     * One instance is shared by every ad this adapter loads, and it holds the adapter only through
     * a weak reference.
     */
    internal val fullScreenCallback: FullScreenCallback by lazy {
        FullScreenCallback(WeakReference(this))
    }

    override suspend fun load(activity: Activity, proxy: PeldeRo, renderer: CreativeRenderer) {
        this.proxy = proxy
        // The ad request is built with the application context, while the loader receives the
        // activity itself.
        val adRequest = AdmobProxy.getAdRequest(
            context = activity.applicationContext,
            consentStatusIsPassed = enabled,
            admobIbaConfigurator = config,
            payloadData = payloadData,
        )
        val loadRequest = AdLoadRequest(
            context = activity,
            adUnitId = placementData.placement,
            adRequest = adRequest,
            requireConsent = enabled,
            appServices = appServices,
        )
        // The content callback is attached before onLoaded, so a show that the proxy starts right
        // away already has its events wired.
        val onSuccess = { ad: AppOpenAd ->
            appOpenAd = ad
            ad.fullScreenContentCallback = fullScreenCallback
            proxy.onLoaded()
        }
        // The loader hands over the load error already mapped (the numeric code passed as text).
        val onFail = { error: AdError2 -> proxy.onError(error) }

        // The loader call runs on the main dispatcher, and its results arrive only through onFail
        // and onSuccess.
        withContext(Dispatchers.Main) {
            AppOpenAdLoader.load(
                request = loadRequest,
                failureCallback = onFail,
                successCallback = onSuccess,
            )
        }
    }

    override fun show(activity: Activity) {
        // With no loaded ad, show() reports error code 1 and does not throw.
        appOpenAd?.let {
            it.show(activity)
            proxy?.onClicked() ?: proxy?.onShowError(AdErrorInfo(1, "Admob splash ad not ready to show"))
        } ?: run {
            proxy?.onShowError(AdErrorInfo(1, "Admob splash ad not ready to show"))
        }
    }

    override fun show2(activity: Activity, data: LegislationData, onShow: StatusCallback, onDismiss: PrivacyConfigCallback) {
        // Reports Initialized at once and never calls onDismiss.
        onShow(LoadState.Initialized)
    }

    override fun destroy() {
    }

    class FullScreenCallback(private val adapter: WeakReference<AppOpenAdAdapter>) : FullScreenContentCallback() {
        // Whichever of impression and shown comes first reports the impression, only once.
        private var impressionTracked = false

        override fun onAdDismissedFullScreenContent() {
            adapter.get()?.proxy?.onClosed()
        }

        /**
         * The SDK error code and message are translated by the adapter's mapper. Once the adapter
         * has been collected, there is no proxy and nothing is reported.
         */
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            adapter.get()?.proxy?.onShowError(adapter.get()?.errorMapper?.run {
                createResult(error.code, error.message)
            })
        }

        override fun onAdImpression() {
            if (impressionTracked.not()) {
                adapter.get()?.proxy?.onDestroy()
                impressionTracked = true
            }
        }

        override fun onAdShowedFullScreenContent() {
            if (impressionTracked.not()) {
                adapter.get()?.proxy?.onDestroy()
                impressionTracked = true
            }
        }

        override fun onAdClicked() {
            adapter.get()?.proxy?.onShown()
        }
    }
}
