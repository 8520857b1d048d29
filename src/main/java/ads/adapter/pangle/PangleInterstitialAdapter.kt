/*
 * Connects the Pangle interstitial format to the app's InterstitialAdapter contract. The
 * constructor parses the placement map into an app id and a placement id. show2 hands over the
 * consent applier and initializes the SDK if needed, load requests an ad, and show attaches the
 * interaction listener and displays the ad in the given activity. The loaded ad and the host
 * callback are shared with the two nested SDK listeners, and each listener holds its target only
 * through a weak reference.
 */
package ads.adapter.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import java.lang.ref.WeakReference
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import ads.model.LegislationData
import ads6.AdLogger
import app.media.util.AppUtils
import app.pangle.PanglePlacementData
import app.pangle2.PangleConsentApplier
import app.pangle2.PangleInitCallback

class PangleInterstitialAdapter(placementsWithPrivacySettingsMap: Map<String, String>) :
    InterstitialAdapter {
    private val publisherConfiguration: PanglePlacementData
    /**
     * Set only by the load listener on success; show treats null as no ad ready.
     */
    private var interstitialAd: PAGInterstitialAd? = null
    private var callback: PeldeRo? = null

    /**
     * Forwards showed, clicked and dismissed events to onShown, onClicked and onClosed while the
     * callback object is still reachable.
     */
    private class InterstitialInteractionListener(private val callbackRef: WeakReference<PeldeRo?>) :
        PAGInterstitialAdInteractionListener {
        public override fun onAdShowed() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onShown()
            }
        }

        public override fun onAdClicked() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onClicked()
            }
        }

        public override fun onAdDismissed() {
            val callback = callbackRef.get()
            if ((callback != null)) {
                callback.onClosed()
            }
        }
    }

    /**
     * Holds the adapter weakly so a pending request does not keep it alive; once the adapter is
     * gone, results are dropped.
     */
    private class InterstitialLoadListener(private val adRef: WeakReference<PangleInterstitialAdapter>) :
        PAGInterstitialAdLoadListener {
        public override fun onAdLoaded(ad: PAGInterstitialAd) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                // The ad is stored before onLoaded, so the host may call show from inside that
                // callback.
                adapter.interstitialAd = ad
                val callback = adapter.callback
                if ((callback != null)) {
                    callback.onLoaded()
                }
            }
        }

        public override fun onError(code: Int, message: String) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                val callback = adapter.callback
                if ((callback != null)) {
                    callback.onError(
                        AppUtils.createError(
                            code,
                            message
                        )
                    )
                }
            }
        }
    }

    init {
        publisherConfiguration =
            PanglePlacementData.PanglePlacementFactory.fromMap(placementsWithPrivacySettingsMap)
    }

    /**
     * The consent applier goes to the host first. Initialized is then reported at once if the SDK
     * is already up; otherwise init runs with the app id and PangleInitCallback reports the
     * result.
     */
    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        privacyConfigCallback.invoke(PangleConsentApplier.instance)
        if (PAGSdk.isInitSuccess()) {
            statusCallback.invoke(LoadState.Initialized.instance)
        } else {
            PAGSdk.init(
                activity,
                PAGConfig.Builder().appId(publisherConfiguration.appId).build(),
                PangleInitCallback(statusCallback)
            )
        }
    }

    override suspend fun load(activity: Activity, adCallback: PeldeRo, renderer: CreativeRenderer) {
        // Unlike the banner adapter, any PeldeRo is accepted here without a cast.
        callback = adCallback
        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(
            publisherConfiguration.placementId,
            request,
            InterstitialLoadListener(WeakReference(this))
        )
    }

    override fun destroy() {
        // Drops both references. A load that finishes later still stores its ad, but no callback
        // hears of it.
        interstitialAd = null
        callback = null
    }

    override fun show(currentActivity: Activity) {
        val interstitialAd = this.interstitialAd
        if (interstitialAd != null) {
            // The listener is set before the SDK show call so that the display's events are routed
            // to the host callback.
            interstitialAd.setAdInteractionListener(
                InterstitialInteractionListener(
                    WeakReference(callback)
                )
            )
            val callback = this.callback
            if ((callback != null)) {
                callback.onShowStarted()
            }
            interstitialAd.show(currentActivity)
        } else {
            val callback = this.callback
            if ((callback != null)) {
                // No ad is loaded, so the error with code 3 goes through AdLogger against the
                // callback and nothing is shown. Without a callback this case passes silently.
                AdLogger.reportError(
                    3,
                    "Pangle failed to show ad. No interstitial ad was ready.",
                    callback
                )
            }
        }
    }
}
