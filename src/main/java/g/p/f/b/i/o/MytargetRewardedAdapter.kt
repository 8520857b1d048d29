/*
 * Loads and shows a rewarded ad from the SDK for a numeric slot. The ad object exists as soon as
 * loading starts, so a separate ready flag records that the SDK reported a load. presentAd shows
 * only when both hold and clears the flag first. The listener reports no-fill, click, display,
 * reward and dismiss to the rewarded base; dismiss schedules the next load.
 */
package g.p.f.b.i.o

import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.rewarded.RewardedAdBase
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import filter.AdFilter

/**
 * The myTarget rewarded ad that navidad's MytargetAdAdapterFactory builds for a "video" adapter
 * config (other than a rewarded interstitial): loaded as [MytargetInterstitialAdapter] loads its interstitial, over the SDK's
 * rewarded ad; the SDK's reward marks the show rewarded.
 */
open class MytargetRewardedAdapter(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    filters: List<AdFilter>,
    appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val sdk: MytargetSdk,
    private val consent: MytargetConsent,
    bidPrice: Double,
) : RewardedAdBase(adUnitName, sdkId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, bidPrice) {

    private val slotId = placements["slotId"]?.toIntOrNull()
    private val payloadData = MytargetConsent.payloadOf(payload)
    private var rewardedAd: RewardedAd? = null
    /**
     * True only between onLoad and the next show or performLoad. It is needed because rewardedAd
     * is set before the load completes.
     */
    private var ready = false

    override fun performLoad() {
        // Clears readiness before destroying, so a later presentAd cannot show a destroyed ad.
        ready = false
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun onActivityReady(activity: Activity) {
        // A missing or non-numeric slot ends the load here with SDK_INVALID_REQUEST, before the
        // SDK is touched.
        val slot = slotId ?: return handleCallback(AdError2(ErrorCode.SDK_INVALID_REQUEST, "myTarget slot id missing"))
        sdk.initialize(activity)
        consent.applyConsent(payloadData)
        rewardedAd = RewardedAd(slot, activity).apply {
            setListener(Listener())
            load()
        }
    }

    override fun presentAd(activity: Activity) {
        val ad = rewardedAd
        // A null ad or a pending load both report AD_NOT_READY on the main thread.
        if (ad != null && ready) {
            ready = false
            ad.show()
        } else {
            dispatcher!!.executeOnMainThread { showFailed(AdFailure(AdFailureReason.AD_NOT_READY, "myTarget rewarded ad not ready.")) }
        }
    }

    private inner class Listener : RewardedAd.RewardedAdListener {
        override fun onLoad(ad: RewardedAd) {
            ready = true
            refreshState()
        }
        override fun onNoAd(reason: String, ad: RewardedAd) = handleCallback(AdError2(ErrorCode.NO_FILL, reason))
        override fun onClick(ad: RewardedAd) = scheduleInit()
        override fun onDisplay(ad: RewardedAd) {
            scheduleReset()
            scheduleCleanup()
        }
        /**
         * The reward contents are ignored; any SDK reward marks the show rewarded.
         */
        override fun onReward(reward: Reward, ad: RewardedAd) = markRewarded()
        override fun onDismiss(ad: RewardedAd) = scheduleLoad(true)
    }
}
