/*
 * Drives the SDK's interstitial as a rewarded ad. Loading checks the slot, initializes the shared
 * SDK, applies consent, then creates and loads the interstitial. A ready flag, set on load and
 * cleared on show or reload, gates presentAd. The reward comes only from the completed-video
 * callback, so a dismiss before completion leaves the show unrewarded. Dismiss schedules the next
 * load.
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
import com.my.target.ads.InterstitialAd
import filter.AdFilter

/**
 * The myTarget rewarded interstitial that navidad's MytargetAdAdapterFactory builds for a "video"
 * adapter config of type REWARDED_INTERSTITIAL: the SDK's interstitial, loaded as [MytargetInterstitialAdapter] loads it,
 * whose watched video (onVideoCompleted) marks the show rewarded.
 */
open class MytargetRewardedInterstitialAdapter(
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
    private var interstitial: InterstitialAd? = null
    /**
     * Set only by onLoad, because interstitial is already non-null while the request is still in
     * flight.
     */
    private var ready = false

    override fun performLoad() {
        // Readiness is cleared first, so the old interstitial cannot be presented after it is
        // destroyed.
        ready = false
        interstitial?.destroy()
        interstitial = null
    }

    override fun onActivityReady(activity: Activity) {
        // Without a numeric slot the load fails with SDK_INVALID_REQUEST and no interstitial is
        // created.
        val slot = slotId ?: return handleCallback(AdError2(ErrorCode.SDK_INVALID_REQUEST, "myTarget slot id missing"))
        sdk.initialize(activity)
        consent.applyConsent(payloadData)
        interstitial = InterstitialAd(slot, activity).apply {
            setListener(Listener())
            load()
        }
    }

    override fun presentAd(activity: Activity) {
        val ad = interstitial
        // Readiness is cleared before show, so a repeated call fails as AD_NOT_READY instead of
        // showing again.
        if (ad != null && ready) {
            ready = false
            ad.show()
        } else {
            dispatcher!!.executeOnMainThread { showFailed(AdFailure(AdFailureReason.AD_NOT_READY, "myTarget rewarded interstitial not ready.")) }
        }
    }

    private inner class Listener : InterstitialAd.InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            ready = true
            refreshState()
        }
        override fun onNoAd(reason: String, ad: InterstitialAd) = handleCallback(AdError2(ErrorCode.NO_FILL, reason))
        override fun onClick(ad: InterstitialAd) = scheduleInit()
        override fun onDisplay(ad: InterstitialAd) {
            // Display triggers both scheduleReset and scheduleCleanup, as in the rewarded adapter.
            scheduleReset()
            scheduleCleanup()
        }
        /**
         * This is the only path to markRewarded for this format.
         */
        override fun onVideoCompleted(ad: InterstitialAd) = markRewarded()
        override fun onDismiss(ad: InterstitialAd) = scheduleLoad(true)
    }
}
