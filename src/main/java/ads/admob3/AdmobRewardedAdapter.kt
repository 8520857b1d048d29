/*
 * Loads and shows an AdMob rewarded ad on behalf of AdProviderFactory and forwards the SDK's
 * events to an AdCallback2. load saves the caller's callback and builds the request and load data
 * inside a coroutine. It then hands the SDK call to the main thread; a successful load stores the
 * ad, attaches the shared RewardedAdCallback and reports onLoaded. show must follow a successful
 * load, otherwise it reports AD_NOT_READY. The callback field is the shared state: load writes it,
 * and show and every RewardedAdCallback event read it.
 */
package ads.admob3

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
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
import ads.execution.TypeNameRegistry
import app.ads.overlay.AppServices
import ads.model.AdType
import java.lang.ref.WeakReference

/**
 * Adapts an AdMob rewarded ad to AdProviderFactory. The request is built on the compliance
 * service's scope, and the SDK load call is made on the main thread.
 */
public class AdmobRewardedAdapter(
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val testMode: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {
    /**
     * Parsed from the placements map on first access, which happens inside load's coroutine rather
     * than at construction.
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
    /**
     * Set only by a successful load; show checks it for null to choose between showing and
     * reporting AD_NOT_READY.
     */
    internal var rewardedAd: RewardedAd? = null
    internal var callback: AdCallback2? = null
    /**
     * One instance, created on first use, serves as both the ad's full-screen callback and the
     * reward listener passed to show.
     */
    internal val showAd: RewardedAdCallback by lazy {
        RewardedAdCallback(WeakReference(this))
    }

    override fun load(
        activity: Activity,
        adProviderProxyCallback: AdCallback2
    ) {
        appServices.complianceService.getScope().launch {
            // Stored first so that show and the event callbacks can reach it; a later load
            // replaces it.
            this@AdmobRewardedAdapter.callback = adProviderProxyCallback

            // hybrid placements tag the request with the ad type
            val hybridId = if (adapterPlacements.hybrid) {
                TypeNameRegistry.typeName(AdType.REWARDED)
            } else {
                null
            }
            val adRequest = AdmobProxy.getAdRequest(
                activity.applicationContext,
                testMode,
                admobIbaConfigurator,
                adapterPayload,
                hybridId
            )

            val loadData = AdmobLoadData(
                activity,
                adapterPlacements.placement,
                adRequest
            )

            withContext(Dispatchers.Main) {
                // On success, showAd is attached before onLoaded is reported, so a show started
                // from onLoaded already routes its events. A failure goes straight to the callback
                // passed to this call.
                AdmobProxy.loadRewardedAd(loadData, {
                    this@AdmobRewardedAdapter.rewardedAd = it
                    it.fullScreenContentCallback = showAd
                    callback?.onLoaded()
                }, {
                    adProviderProxyCallback.onLoadFailed(it)
                })
            }
        }
    }

    override fun show(activity: Activity) {
        if (rewardedAd != null) {
            rewardedAd!!.setImmersiveMode(true)
            rewardedAd!!.show(activity, showAd)
            // onShown is reported right after the show request, not from an SDK showed event.
            callback?.onShown()
        } else {
            callback?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Admob rewarded not ready to show"
                )
            )
        }
    }

    override fun onPause(activity: Activity) = Unit

    override fun destroy() = Unit

    /**
     * Holds the adapter weakly, so if the adapter has been collected or has no callback, each
     * event is dropped without effect.
     */
    class RewardedAdCallback(
        private val owner: WeakReference<AdmobRewardedAdapter>
    ) : FullScreenContentCallback(), OnUserEarnedRewardListener {

        override fun onAdDismissedFullScreenContent() {
            owner.get()?.callback?.onClosed()
        }

        override fun onAdImpression() {
            owner.get()?.callback?.onImpression()
        }

        override fun onAdClicked() {
            owner.get()?.callback?.onClicked()
        }

        override fun onUserEarnedReward(p0: RewardItem) {
            owner.get()?.callback?.onRewarded()
        }

        /**
         * Turns the SDK's code and message into an AdFailure through the owner's errorMapper, and
         * returns early if the owner or its callback is gone.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            val v = owner.get() ?: return
            val c = v.callback ?: return
            val failure =
                v.errorMapper.createError(adError.code, adError.message)
            c.onShowFailed(failure)
        }
    }
}
