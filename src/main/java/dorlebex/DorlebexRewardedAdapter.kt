/*
 * Runs a Dorlebex rewarded ad through the adapter API: show2 initializes the SDK, load keeps the
 * caller's PeldeRo and requests an ad, and show plays it. RewardedListener holds the adapter
 * weakly, stores the loaded ad in it and relays the SDK's events to the kept PeldeRo, so show has
 * an ad only after a load succeeds.
 */
package dorlebex

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import ads6.AdLogger
import adapter.api.CreativeRenderer
import adapter.api.FullscreenAdapter
import adapter.api.LoadState
import adapter.api.PeldeRo
import android.app.Activity
import com.dorlebex.sdk.api.Dorlebex
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import errors.AdError2
import java.lang.ref.WeakReference
import showerrors.AdErrorInfo

/**
 * The Dorlebex rewarded ad that DorlebexFactory.DorlebexRewardedFactory builds, on the same flow as
 * DorlebexInterstitialAdapter; the reward reaches the adapter API as onResume.
 */
class DorlebexRewardedAdapter(placementsMap: Map<String, String>) : FullscreenAdapter {
    /**
     * Parsed from the map on first use in show2, not at construction.
     */
    private val placementData = lazy { DorlebexPlacementData.fromMap(placementsMap) }
    private var rewardedAd: RewardedAd? = null
    private var adCallback: PeldeRo? = null

    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        val placementData = placementData.value
        // Both the shared flag and the SDK must report initialization; otherwise the SDK is
        // initialized and its listener answers statusCallback.
        if (DorlebexState.initialized && Dorlebex.isInitialised()) {
            statusCallback(LoadState.Delayed())
        } else {
            Dorlebex.initialize(
                activity,
                placementData.publisherId,
                placementData.securityToken,
                DorlebexInitListener(statusCallback)
            )
        }
    }

    override suspend fun load(activity: Activity, peldeRo: PeldeRo, creativeRenderer: CreativeRenderer) {
        // Kept before the request so that the listener's callbacks can reach it.
        adCallback = peldeRo
        RewardedAd.load(activity, RewardedListener(WeakReference(this)))
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        val callback = adCallback
        if (ad == null) {
            // With no loaded ad, the failure is logged only when a callback exists, and nothing is
            // shown.
            if (callback != null) AdLogger.reportShowFailure(1, "Ad is null", callback)
            return
        }
        // The callback hears onClicked before the SDK's show starts.
        callback?.onClicked()
        ad.show()
    }

    override fun destroy() {
        rewardedAd = null
    }

    /**
     * Holds the adapter weakly; once the adapter is collected, every event is dropped.
     */
    class RewardedListener(private val owner: WeakReference<DorlebexRewardedAdapter>) : RewardedAdCallback {
        override fun onAdLoaded(ad: RewardedAd?) {
            // The ad is stored before onLoaded, so a show started from that callback finds it.
            owner.get()?.rewardedAd = ad
            owner.get()?.adCallback?.onLoaded()
        }

        override fun onAdFailedToLoad(error: DorlebexError?) {
            owner.get()?.adCallback?.onError(AdError2(7, error?.getMessage()))
        }

        override fun onAdShown(ad: RewardedAd?) = Unit

        override fun onAdFailedToShow(error: DorlebexError?) {
            // A null error gives an empty message here, but a null message on a load failure.
            owner.get()?.adCallback?.onShowError(AdErrorInfo(3, error?.getMessage().orEmpty()))
        }

        override fun onAdImpression() {
            owner.get()?.adCallback?.onDestroy()
        }

        override fun onAdClosed(ad: RewardedAd?) {
            owner.get()?.adCallback?.onClosed()
        }

        override fun onRewardReceived() {
            owner.get()?.adCallback?.onResume()
        }
    }
}
