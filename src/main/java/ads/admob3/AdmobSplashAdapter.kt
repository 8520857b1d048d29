/*
 * Loads and shows an AdMob app-open ad for AdProviderFactory and forwards the SDK's events to an
 * AdCallback2. load saves the callback, builds the request in a coroutine on the compliance
 * service's scope and then switches to the main thread for the SDK call. A successful load keeps
 * the ad, wires SplashAdCallback and reports onLoaded; a failed load reports onLoadFailed. show
 * relies on the stored ad and reports AD_NOT_READY when there is none. SplashAdCallback differs
 * from the rewarded callback by reporting one impression across two SDK events.
 */
package ads.admob3

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import admob.AdmobLoadData
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.overlay.AppServices
import java.lang.ref.WeakReference

/**
 * Adapts an AdMob app-open ad to AdProviderFactory. Unlike the rewarded adapter, its request never
 * carries a hybrid ad-type tag.
 */
public class AdmobSplashAdapter(
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val testMode: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {
    /**
     * Parsed lazily on first access, inside load's coroutine.
     */
    private val adapterPlacements: AdmobPlacementData by lazy {
        AdmobPlacementData.fromMap(placements)
    }
    private val adapterPayload: AdmobPayloadData by lazy {
        AdmobPayloadData.fromMap(payload)
    }
    private val errorMapper: AdmobErrorMapper by lazy {
        AdmobErrorMapper()
    }
    private val admobIbaConfigurator: AdmobIbaConfigurator by lazy {
        AdmobIbaConfigurator(appServices, "AdMob")
    }

    private var appOpenAd: AppOpenAd? = null
    /**
     * Written by load and read by show and by every SplashAdCallback event through the weak owner
     * reference.
     */
    private var callback: AdCallback2? = null
    private val showAd: SplashAdCallback by lazy {
        SplashAdCallback(WeakReference(this))
    }

    override fun load(
        activity: Activity,
        adProviderProxyCallback: AdCallback2
    ) {
        appServices.complianceService.getScope().launch {
            this@AdmobSplashAdapter.callback = adProviderProxyCallback

            // No hybrid argument is passed here; the payload and the IBA configurator still shape
            // the request.
            val adRequest = AdmobProxy.getAdRequest(
                activity.applicationContext,
                testMode,
                admobIbaConfigurator,
                adapterPayload
            )

            val loadData = AdmobLoadData(
                activity,
                adapterPlacements.placement,
                adRequest
            )

            // The SDK load runs on the main thread. The success lambda attaches showAd before
            // reporting onLoaded, so events from a show started inside onLoaded are still
            // forwarded.
            withContext(Dispatchers.Main) {
                AdmobProxy.loadSplashAd(loadData, {
                    this@AdmobSplashAdapter.appOpenAd = it
                    it.fullScreenContentCallback = showAd
                    callback?.onLoaded()
                }, {
                    // The failure path reads the stored field, which was set at the start of this
                    // coroutine.
                    callback?.onLoadFailed(it)
                })
            }
        }
    }

    override fun onPause(activity: Activity) = Unit

    override fun destroy() = Unit

    override fun show(activity: Activity) {
        if (appOpenAd != null) {
            // Shown without a reward listener; onShown is reported straight after the request, not
            // on the SDK's showed event.
            appOpenAd?.show(activity)
            callback?.onShown()
        } else {
            callback?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Admob splash ad not ready to show"
                )
            )
        }
    }

    /**
     * Holds the adapter weakly, so events that arrive after the adapter has been collected are
     * ignored.
     */
    class SplashAdCallback(
        private val owner: WeakReference<AdmobSplashAdapter>
    ) : FullScreenContentCallback() {
        // the impression is reported only once, by whichever event comes first
        private var impressionRecorded: Boolean = false

        override fun onAdDismissedFullScreenContent() {
            owner.get()?.callback?.onClosed()
        }

        /**
         * Example: if onAdShowedFullScreenContent fires and then onAdImpression fires,
         * onImpression is called once. The flag belongs to the one lazily created instance and is
         * never reset, so a later show on the same adapter reports no impression.
         */
        override fun onAdImpression() {
            if (!impressionRecorded) {
                owner.get()?.callback?.onImpression()
                impressionRecorded = true
            }
        }

        override fun onAdClicked() {
            owner.get()?.callback?.onClicked()
        }

        override fun onAdShowedFullScreenContent() {
            if (!impressionRecorded) {
                owner.get()?.callback?.onImpression()
                impressionRecorded = true
            }
        }

        /**
         * Maps the SDK's code and message through errorMapper into an AdFailure; nothing is
         * reported if the adapter or its callback is gone.
         */
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            val v = owner.get() ?: return
            val c = v.callback ?: return
            val failure =
                v.errorMapper.createError(error.code, error.message)
            c.onShowFailed(failure)
        }
    }
}
