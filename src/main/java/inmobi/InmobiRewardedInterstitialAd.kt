/*
 * Runs a single InMobi interstitial as a rewarded interstitial through RewardedAdBase. performLoad
 * drops the held ad. onActivityReady initializes the InMobi SDK with the placement key when
 * needed, then builds and loads a fresh InMobiInterstitial, and presentAd shows it once the SDK
 * reports it ready. The nullable interstitialAd field is the state shared by these three steps.
 * The inner listener maps SDK events onto base-class calls: refreshState on a successful load,
 * handleCallback with a StatusMapper result on failure, a main-thread AdEventTask on display
 * failure, and markRewarded on reward unlock.
 */
package inmobi

import android.app.Activity
import app.ads.overlay.AppServices
import app.sqlite.AdEventTask
import ads.callbacks2.AdLoadCallbacks
import execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.rewarded.RewardedAdBase
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import filter.AdFilter
import request.AdRequest2

class InmobiRewardedInterstitialAd(
    adUnitName: String?,
    placementId: String,
    hasExpiry: Boolean,
    requestTimeoutMillis: Int,
    filters: List<AdFilter?>,
    appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placementData: Map<String?, String?>,
    payloadData: Map<String?, Any?>,
    val adSession: InMobiSingleton,
    val adContext: ConsentHelper,
    priceCents: Double,
) : RewardedAdBase(
    adUnitName,
    placementId,
    hasExpiry,
    requestTimeoutMillis,
    filters,
    appServices,
    taskExecutor,
    callbacks,
    priceCents
) {
    /**
     * Parsed once from the raw map at construction; its key selects SDK init and its placementId
     * names the ad to create.
     */
    val placementData = InmobiPlacementData.fromMap(placementData)
    val payloadData = InmobiPayloadData.fromMap(payloadData)
    /**
     * Set only by onActivityReady's completion on success and cleared by performLoad; presentAd
     * shows nothing while it is null.
     */
    var interstitialAd: InMobiInterstitial? = null
    val errorMapper = StatusMapper()

    /**
     * With the field cleared, presentAd fails with AD_NOT_READY until a new instance exists and is
     * ready.
     */
    override fun performLoad() {
        interstitialAd = null
    }

    /**
     * Builds a new request on each call describing one fullscreen slot, count 1 at position 0,
     * with the unit id, expiry flag and session id.
     */
    override fun buildFilterContext(): AdRequest2 {
        val adType = ConsentHelper.adType
        val adUnitId = this.adUnitId
        val isExpiring = this.isExpiring
        val sessionId = appServices.session.id
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.adUnitId = adUnitId
        request.adType = adType
        request.position = 0
        request.count = 1
        request.isFullscreen = true
        request.isExpiring = isExpiring
        request.sessionId = sessionId
        return request
    }

    override fun onActivityReady(activity: Activity) {
        val data = placementData
        // Shared by the immediate path and InmobiInitListener: true creates and loads the
        // interstitial with this class's listener, and false reports INTERNAL_ERROR. A non-numeric
        // placementId makes toLong throw NumberFormatException.
        val onCompleted: (Boolean) -> Unit = { initialized ->
            if (initialized) {
                interstitialAd = InMobiInterstitial(
                    activity,
                    data.placementId.toLong(),
                    InmobiRewardedInterstitialListener()
                )
                interstitialAd?.load()
            } else {
                handleCallback(
                    errorMapper.mapStatus(
                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name,
                        "Inmobi SDK failed to initialize."
                    )
                )
            }
        }
        // If the SDK is already initialized and the stored key equals this key or is null, loading
        // begins immediately and init does not run.
        if (InMobiSdk.isSDKInitialized() && (AdStartEvent.key == data.key || AdStartEvent.key == null)) {
            onCompleted(true)
            return
        }
        // Runs only when the fast path was skipped. For example, with the SDK up but stored key A
        // and placement key B, init runs again with B.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
        InMobiSdk.init(
            activity.applicationContext,
            data.key,
            null,
            InmobiInitListener(data, onCompleted)
        )
    }

    override fun presentAd(activity: Activity) {
        LoggerProvider.getLogger()
        val ad = interstitialAd
        // A missing instance or one whose isReady is false both yield false, so show is never
        // called on an ad that is not ready.
        val adShownSuccess = if (ad != null && ad.isReady) {
            ad.show()
            true
        } else {
            false
        }
        if (adShownSuccess) {
            scheduleReset()
        } else {
            // Not ready is reported on the main thread as AD_NOT_READY with code 22, the same code
            // the display-failure callback uses.
            dispatcher.executeOnMainThread(
                AdEventTask(
                    this,
                    AdFailure(
                        AdFailureReason.AD_NOT_READY,
                        "Inmobi not ready to show rewarded interstitial ad."
                    ),
                    22
                )
            )
        }
        LoggerProvider.getLogger()
    }

    inner class InmobiRewardedInterstitialListener : InterstitialAdEventListener() {
        override fun onAdLoadSucceeded(
            ad: InMobiInterstitial,
            info: AdMetaInfo
        ) {
            LoggerProvider.getLogger()
            refreshState()
        }

        override fun onAdLoadFailed(
            ad: InMobiInterstitial,
            status: InMobiAdRequestStatus
        ) {
            LoggerProvider.getLogger()
            // Only real failures reach handleCallback; a status of NO_ERROR is dropped.
            if (!status.statusCode.equals(InMobiAdRequestStatus.StatusCode.NO_ERROR)) {
                handleCallback(
                    errorMapper.mapStatus(
                        status.statusCode.name,
                        status.message
                    )
                )
            }
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            LoggerProvider.getLogger()
            // Display failure is reported as OTHER, distinct from the AD_NOT_READY case raised in
            // presentAd.
            dispatcher.executeOnMainThread(
                AdEventTask(
                    this@InmobiRewardedInterstitialAd,
                    AdFailure(
                        AdFailureReason.OTHER,
                        "Inmobi rewarded interstitial ad display failed."
                    ),
                    22
                )
            )
        }

        override fun onAdDismissed(ad: InMobiInterstitial) {
            LoggerProvider.getLogger()
            // The reward is marked in onRewardsUnlocked, not on dismissal. A reload is scheduled.
            scheduleLoad(true)
        }

        override fun onAdClicked(
            ad: InMobiInterstitial,
            params: Map<Any?, Any?>?
        ) {
            LoggerProvider.getLogger()
            scheduleInit()
        }

        override fun onAdWillDisplay(ad: InMobiInterstitial) {
            LoggerProvider.getLogger()
        }

        override fun onAdImpression(ad: InMobiInterstitial) {
            scheduleCleanup()
        }

        override fun onUserLeftApplication(ad: InMobiInterstitial) {
            LoggerProvider.getLogger()
        }

        override fun onRewardsUnlocked(
            ad: InMobiInterstitial,
            rewards: Map<Any?, Any?>
        ) {
            LoggerProvider.getLogger()
            markRewarded()
        }

        override fun onRequestPayloadCreated(payload: ByteArray) {
            LoggerProvider.getLogger()
        }

        override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
            LoggerProvider.getLogger()
        }
    }
}
