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
import provider.AdCallback2
import provider.SplashAdProvider
import app.ads.overlay.AppServices
import java.lang.ref.WeakReference

/**
 * Adapts an AdMob app-open ad to SplashAdProvider. Unlike the rewarded adapter, its request never
 * carries a hybrid ad-type tag.
 */
public class AdmobSplashAdapter(
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val testMode: Boolean,
    private val appServices: AppServices
) : SplashAdProvider {
    private val adapterPlacements: AdmobPlacementData by lazy {
        AdmobPlacementData.obtain(placements)
    }
    private val adapterPayload: AdmobPayloadData by lazy {
        AdmobPayloadData.obtain(payload)
    }
    private val errorMapper: AdmobErrorMapper by lazy {
        AdmobErrorMapper()
    }
    private val admobIbaConfigurator: AdmobIbaConfigurator by lazy {
        AdmobIbaConfigurator(this)
    }

    private var appOpenAd: AppOpenAd? = null
    private var callback: AdCallback2? = null
    /**
     * Held weakly so the SDK-held callback does not keep the adapter alive. Events are dropped
     * once the adapter is collected.
     */
    private val showAd: SplashAdCallback by lazy {
        SplashAdCallback(WeakReference(this))
    }

    override fun load(
        activity: Activity,
        adProviderProxyCallback: AdCallback2?
    ) {
        appServices.complianceService.getScope().launch {
            // The callback may be null. In that case the load result and all later events go
            // unreported.
            this@AdmobSplashAdapter.callback = adProviderProxyCallback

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

            withContext(Dispatchers.Main) {
                AdmobProxy.loadSplashAd(loadData, {
                    this@AdmobSplashAdapter.appOpenAd = it
                    // Set before onLoaded() so that a show() started from that callback has its
                    // events routed.
                    it.fullScreenContentCallback = showAd
                    callback?.onLoaded()
                }, {
                    callback?.onFailed(it)
                })
            }
        }
    }

    override fun onPause(activity: Activity?) = Unit

    override fun destroy() = Unit

    override fun show(activity: Activity) {
        if (appOpenAd != null) {
            // No reward listener is passed. onShown() is reported right after the call, not on the
            // SDK's showed event.
            appOpenAd?.show(activity)
            callback?.onShown()
        } else {
            callback?.onFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Admob splash ad not ready to show"
                )
            )
        }
    }

    class SplashAdCallback(
        private val owner: WeakReference<AdmobSplashAdapter>
    ) : FullScreenContentCallback() {
        // the impression is reported only once, by whichever event comes first
        private var impressionRecorded: Boolean = false

        override fun onAdDismissedFullScreenContent() {
            owner.get()?.callback?.onDismissed()
        }

        override fun onAdImpression() {
            if (!impressionRecorded) {
                owner.get()?.callback?.onImpression()
                impressionRecorded = true
            }
        }

        override fun onAdClicked() {
            owner.get()?.callback?.onClicked()
        }

        /**
         * Being shown counts as the impression when it arrives before onAdImpression.
         */
        override fun onAdShowedFullScreenContent() {
            if (!impressionRecorded) {
                owner.get()?.callback?.onImpression()
                impressionRecorded = true
            }
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A show failure is dropped when the adapter is gone or no callback is set.
            val v = owner.get() ?: return
            val c = v.callback ?: return
            val failure =
                owner.get()?.errorMapper?.createError(error.code, error.message)
            c.onFailed(failure)
        }
    }
}
