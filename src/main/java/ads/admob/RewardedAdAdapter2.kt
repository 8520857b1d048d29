package ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import cp.RewardedAdLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.adapters2.ImpressionListener
import ads.adapters2.InitResultListener
import app.fill.getAdMarkupAtPlacement
import adapter.api.AdCallback
import adapter.api.FullscreenAd
import adapter.api.InitResult
import adapter.api.LoadOptions
import ads.model.AdType
import ads.model.AdapterData
import ads6.notifyShowFailed
import presentation.AppServices
import java.lang.ref.WeakReference

/**
 * Placements and payload data are parsed lazily, on first load.
 */
class RewardedAdAdapter2(
    placements: Map<String, String>,
    data: Map<String, Any>?,
    private val allowPersonalizedAds: Boolean,
    internal val appServices: AppServices,
) : FullscreenAd {
    private val placement = lazy(PlacementSupplier(0, placements))

    private val payloadData = lazy(PayloadSupplier(0, data))

    private val errorMapper: AdErrorMapper by lazy { AdErrorMapper() }
    private val requestConfig: RequestConfig by lazy { RequestConfig(appServices) }
    val fullScreenCallback: RewardedCallbackListener by lazy {
        // The listener holds the adapter only weakly, so an SDK-held callback does not keep it
        // alive. Events that arrive after collection are dropped.
        RewardedCallbackListener(WeakReference(this))
    }
    var callback: AdCallback? = null
    var rewardedAd: RewardedAd? = null

    override fun initialize(
        activity: Activity,
        data: AdapterData,
        onResult: InitResultListener,
        onImpressionRecorded: ImpressionListener,
    ) {
        // There is nothing to set up, so Initialized is reported at once.
        onResult.invoke(InitResult.Initialized)
    }

    override suspend fun load(activity: Activity, callback: AdCallback, options: LoadOptions) {
        // The callback is stored before loading so that both the load result and later show events
        // reach it.
        this.callback = callback
        val hybridAdMarkup =
            if ((placement.value as AdmobPlacementData).hybrid) AdType.REWARDED.getAdMarkupAtPlacement() else null
        val admobAdRequest = AdmobAdRequestFactory.create(
            activity.applicationContext,
            allowPersonalizedAds,
            requestConfig,
            payloadData.value as AdmobPayloadData,
            hybridAdMarkup,
        )
        val loader = RewardedAdLoader(
            activity,
            (placement.value as AdmobPlacementData).placement,
            admobAdRequest,
            allowPersonalizedAds,
            appServices,
        )
        // On success, ResultCallback case 0 stores the ad and calls onLoaded. On failure,
        // ActionDispatcher case 0 hands the AdFailure to onLoadFailed.
        val onLoaded = ResultCallback(this, 0)
        val onFailed = ActionDispatcher(callback, 0)
        // The loader is always invoked on the main thread.
        withContext(Dispatchers.Main) {
            loader.load(onFailed, onLoaded)
        }
    }

    override fun cleanup() {}

    override fun show(activity: Activity) {
        // With no loaded ad, failure code 1 is reported. If no callback is set either, nothing
        // happens.
        rewardedAd?.let {
            it.setImmersiveMode(true)
            it.show(activity, fullScreenCallback)
            // onShown fires right after show is called, not from an SDK callback.
            callback?.onShown()
        } ?: callback?.let { notifyShowFailed(1, "Admob rewarded not ready to show", it) }
    }

    class RewardedCallbackListener(
        private val owner: WeakReference<RewardedAdAdapter2>,
    ) : FullScreenContentCallback(),
        OnUserEarnedRewardListener {
        override fun onAdClicked() {
            owner.get()?.callback?.onClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            owner.get()?.callback?.onDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            owner.get()?.apply {
                callback?.onShowFailed(
                    errorMapper.createResult(adError.code, adError.message),
                )
            }
        }

        override fun onAdImpression() {
            owner.get()?.callback?.onImpression()
        }

        override fun onUserEarnedReward(item: RewardItem) {
            owner.get()?.callback?.onRewarded()
        }
    }
}
