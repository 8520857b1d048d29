/*
 * Loads and shows an AdMob rewarded ad behind the FullscreenAdapter interface and turns the SDK's
 * events into calls on a PeldeRo callback. load must run before show: it stores the callback,
 * builds the request from the placement and payload data, and hands success and failure callbacks
 * to RewardedAdLoadCoroutine on the main dispatcher. The success path fills rewardedAd, which show
 * reads; while it is null, show reports a failure instead. RewardedCallbackListener holds the
 * adapter only weakly, so events arriving after the adapter is collected are dropped.
 */
package ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.execution.TypeNameRegistry
import adapter.api.CreativeRenderer
import adapter.api.FullscreenAdapter
import adapter.api.LoadState
import adapter.api.PeldeRo
import ads.model.AdType
import ads.model.LegislationData
import ads6.AdLogger
import compliance.persistence.SwitchSupplier
import presentation.AppServices
import request.AdLoadRequest
import java.lang.ref.WeakReference

class RewardedAdAdapter2(
    placements: Map<String, String>,
    data: Map<String, Any?>?,
    private val allowPersonalizedAds: Boolean,
    internal val appServices: AppServices,
) : FullscreenAdapter {
    /**
     * placement and payloadData are Lazy objects, not delegated properties, so each use goes
     * through .value and casts to the AdMob data types.
     */
    private val placement = lazy(AdPlacementFactory(0, placements))

    private val payloadData = lazy(AdPayloadFactory(0, data))

    private val errorMapper: AdmobErrorMapper by lazy { AdmobErrorMapper() }
    private val requestConfig by lazy(SwitchSupplier(this, 2))
    /**
     * One listener serves as the content callback set in ResultCallback case 0 and as the reward
     * listener passed to show.
     */
    val fullScreenCallback: RewardedCallbackListener by lazy {
        RewardedCallbackListener(WeakReference(this))
    }
    /**
     * load sets callback first; ResultCallback case 0 sets rewardedAd once the ad arrives.
     */
    var callback: PeldeRo? = null
    var rewardedAd: RewardedAd? = null

    override fun show2(
        activity: Activity,
        data: LegislationData,
        onResult: StatusCallback,
        configCallback: PrivacyConfigCallback,
    ) {
        // No consent work happens here: Initialized is reported at once and configCallback is
        // never called.
        onResult.invoke(LoadState.Initialized)
    }

    override suspend fun load(activity: Activity, callback: PeldeRo, renderer: CreativeRenderer) {
        this.callback = callback
        // For a hybrid placement the rewarded type's registered name goes into the request as
        // hybridAdMarkup; otherwise null is passed.
        val hybridAdMarkup =
            if ((placement.value as AdmobPlacementData).hybrid) TypeNameRegistry.typeName(AdType.REWARDED) else null
        val admobAdRequest = AdmobProxy.getAdRequest(
            activity.applicationContext,
            allowPersonalizedAds,
            requestConfig as AdmobRequestConfigurator,
            payloadData.value as AdmobPayloadData,
            hybridAdMarkup,
        )
        val loader = AdLoadRequest(
            activity,
            (placement.value as AdmobPlacementData).placement,
            admobAdRequest,
            allowPersonalizedAds,
            appServices,
        )
        // On success, ResultCallback case 0 stores the ad and calls onLoaded. On failure,
        // ActionDispatcher case 0 hands the load error to onError.
        val onLoaded = ResultCallback(this, 0)
        val onFailed = ActionDispatcher(callback, 0)
        // load does not return until this main-dispatcher block completes.
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            RewardedAdLoadCoroutine.load(loader, onFailed as RewardedFailureCallback, onLoaded as RewardedSuccessCallback)
        }
    }

    override fun destroy() {}

    override fun show(activity: Activity) {
        // The elvis branch runs when rewardedAd is null; if callback is null too, nothing is
        // reported.
        rewardedAd?.let {
            it.setImmersiveMode(true)
            it.show(activity, fullScreenCallback)
            // The shown report (the adapter API's onClicked) fires right after show is called, not
            // from an SDK callback.
            callback?.onClicked()
        } ?: callback?.let { AdLogger.reportShowFailure(1, "Admob rewarded not ready to show", it) }
    }

    class RewardedCallbackListener(
        private val owner: WeakReference<RewardedAdAdapter2>,
    ) : FullScreenContentCallback(),
        OnUserEarnedRewardListener {
        override fun onAdClicked() {
            // The adapter API reports a click as onShown, as the other fullscreen adapters do.
            owner.get()?.callback?.onShown()
        }

        override fun onAdDismissedFullScreenContent() {
            owner.get()?.callback?.onClosed()
        }

        /**
         * The SDK's code and message go through errorMapper before reaching onShowError.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            owner.get()?.apply {
                callback?.onShowError(
                    errorMapper.createResult(adError.code, adError.message),
                )
            }
        }

        override fun onAdImpression() {
            // The adapter API reports the impression as onDestroy.
            owner.get()?.callback?.onDestroy()
        }

        override fun onUserEarnedReward(item: RewardItem) {
            // The adapter API reports the reward as onResume.
            owner.get()?.callback?.onResume()
        }
    }
}
