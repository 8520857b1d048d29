/*
 * Adapts the TorneRel rewarded API to InterstitialAdapter, so a rewarded ad loads and shows
 * through the same interface as an interstitial. The flow matches the interstitial adapter:
 * initialize fetches the bid token and show2 checks the SDK or starts its initialization. load
 * creates a TorneRelRewardedAds from a Renderer2 creative and stores it along with the callback,
 * and show calls showReward on it. RewardedListener turns SDK events into PeldeRo calls, and a
 * granted reward is forwarded as onResume.
 */
package tornerel.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.CreativeApi
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.OnTorneRelRewardListener
import com.tornerel.tax.api.TorneRelAdError
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelRewardedAds
import converters.toAlternateError
import converters.toMobvistaError
import java.lang.ref.WeakReference
import ads6.AdLogger
import privacy.PrivacyConfigError

class TorneRelRewardedAdapter(placements: Map<*, *>) : InterstitialAdapter, AdCapabilities {

    /**
     * Parsing waits until placementId or appId is first read, rather than running at construction.
     */
    private val placementData: PlacementData by lazy { PlacementData.fromMap(placements) }
    private var callback: PeldeRo? = null
    private var rewardedAds: TorneRelRewardedAds? = null

    override fun getCreativeApis(): CreativeApi? = null

    override val isSupported: Boolean
        get() = true

    /**
     * Uses the same bid-token request as the other TorneRel adapters.
     */
    override suspend fun initialize(context: Context): Any {
        val placementId = placementData.placementId
        return TaurusXHBCommons.getImpressionExtensionData(placementId)
    }

    /**
     * If the SDK is already initialized, this reports Initialized at once. Otherwise it reports
     * PrivacyConfigError, sets the channel, starts init with the placement's appId, and hands
     * onSuccess to g_2.n.
     */
    override fun show2(activity: Activity, data: LegislationData, onSuccess: StatusCallback, onError: PrivacyConfigCallback) {
        val appId = placementData.appId
        if (TorneRelAds.isInitialized()) {
            onSuccess(LoadState.Initialized)
        } else {
            onError(PrivacyConfigError)
            TorneRelAds.setChannel("ExampleChannel")
            TorneRelAds.init(activity, appId)
            g_2.n(null, 1, null, onSuccess)
        }
    }

    override suspend fun load(activity: Activity, callbacks: PeldeRo, creative: CreativeRenderer) {
        callback = callbacks
        // Only a Renderer2 with a non-null creative reaches loadRewardFromBid.
        val creativeData = (creative as? CreativeRenderer.Renderer2)?.creative

        if (creativeData != null) {
            rewardedAds = TorneRelRewardedAds(activity).apply {
                setListener(RewardedListener(WeakReference(callbacks)))
                setAdUnitId(placementData.placementId)
                loadRewardFromBid(creativeData)
            }
        } else {
            // With no creative, error code 3 and its message are passed with the callbacks to
            // g_2.j.
            g_2.j(3, "No creative is available", callbacks)
        }
    }

    override fun show(activity: Activity) {
        val rewardedAds = rewardedAds
        // onClicked is reported before showReward is called.
        if (rewardedAds != null) {
            callback?.onClicked()
            rewardedAds.showReward()
        } else {
            // An error is logged with code 1 only when load stored a callback but no ad object
            // exists.
            callback?.let { AdLogger.logError(1, "No ad is present", it) }
        }
    }

    override fun destroy() {
        // Nothing is destroyed for rewarded ads
    }

    /**
     * Uses the same event mapping as the interstitial listener, plus video and reward events. Of
     * those extra events, only onRewarded reaches the caller, and every event is dropped once the
     * weak reference is cleared.
     */
    class RewardedListener(private val callbackRef: WeakReference<PeldeRo>) : OnTorneRelRewardListener {

        override fun onAdLoaded() {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdClicked() {
            callbackRef.get()?.onShown()
        }

        override fun onAdFailedToLoad(error: TorneRelAdError?) {
            callbackRef.get()?.onError(
                if (error != null) error.toMobvistaError() else null
            )
        }

        /**
         * Show failures go through toAlternateError, and a null error stays null.
         */
        override fun onAdShowFailed(error: TorneRelAdError?) {
            callbackRef.get()?.onShowError(
                if (error != null) error.toAlternateError() else null
            )
        }

        /**
         * A shown event is forwarded as onPause and then onDestroy.
         */
        override fun onAdShown() {
            callbackRef.get()?.apply {
                onPause()
                onDestroy()
            }
        }

        override fun onAdClosed() {
            callbackRef.get()?.onClosed()
        }

        override fun onVideoStart() {
            // ignored
        }

        override fun onVideoCompleted() {
            // ignored
        }

        override fun onRewardFailed() {
            // ignored
        }

        /**
         * The reward item is not passed on. Any reward, including a null item, results in onResume
         * on the caller.
         */
        override fun onRewarded(item: TorneRelRewardedAds.RewardItem?) {
            callbackRef.get()?.onResume()
        }
    }

}
