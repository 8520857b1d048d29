/*
 * Runs an InMobi interstitial as a rewarded interstitial under AbstractRewardedAd. Construction
 * parses the placement and payload maps and stores the cache and consent objects. startShow
 * ensures the SDK is initialized with the placement key and then hands control to the callback.
 * onShowAd displays the held ad when it is present and ready, and otherwise reports an error. The
 * inner listener forwards SDK events to the base class as clicks, displays, load results, errors
 * and rewards.
 */
package adapter.inmobi

import android.app.Activity

import initialization.InitErrorCallback

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData

import app.ads3.AbstractRewardedAd
import ads.navidad.AdEventTracker
import ads.adapter.AdNetwork
import app.callbacks4.ActionLambda
import request.AdContext
import app.fill.TaskScheduler
import errors.CreativeCallback
import presentation.AppServices

class InmobiRewardedInterstitialAdapter2(
    providerId: String,
    networkName: String,
    enabled: Boolean,
    priority: Int,
    filters: List<Any?>?,
    taskScheduler: TaskScheduler?,
    appServices: AppServices?,
    eventTracker: AdEventTracker?,
    placements: Map<*, *>?,
    payload: Map<*, *>?,
    inventory: CacheState?,
    consent: InMobiConsentManager?,
    bidPrice: Double
) : AbstractRewardedAd(
    providerId,
    networkName,
    enabled,
    priority,
    filters,
    taskScheduler,
    appServices,
    eventTracker,
    bidPrice
) {
    @JvmField
    val cachingRepository: CacheState?
    @JvmField
    val consentManager: InMobiConsentManager?
    @JvmField
    val errorMapper: AdErrorMapper
    @JvmField
    val payloadData: InmobiPayloadData
    /**
     * Its key is the account key used by InMobiSdk.init and checked against
     * InmobiSdkConfig.accountKey in startShow.
     */
    @JvmField
    val placementData: InmobiPlacementData
    /**
     * Held ad instance; load resets it, and onShowAd shows it only when isReady() returns true.
     */
    @JvmField
    var rewardedInterstitialAd: InMobiInterstitial? = null

    /**
     * Assigns the vals, which lack initializers; placements and payload go to fromMap as received,
     * null included.
     */
    init {
        placementData = InmobiPlacementData.Companion.fromMap(placements)
        payloadData = InmobiPayloadData.Companion.fromMap(payload)
        cachingRepository = inventory
        errorMapper = AdErrorMapper()
        consentManager = consent
    }

    /**
     * With the field cleared, a later onShowAd call takes the not-ready branch until a new ad is
     * assigned.
     */
    public override fun load() {
        rewardedInterstitialAd = null
    }

    override fun startShow(activity: Activity) {
        // The same callback is invoked directly or handed to init, so the post-initialization work
        // does not depend on which path runs.
        val initErrorCallback = ActionLambda(2, this, activity)
        // The SDK is already initialized for this account key (or for none yet)
        if (InMobiSdk.isSDKInitialized()) {
            // The callback gets true when the recorded key matches this placement's key or no key
            // is recorded. InMobiSdk.init below runs only when it did not.
            if (InmobiSdkConfig.accountKey == placementData.key || InmobiSdkConfig.accountKey == null) {
                initErrorCallback.invoke(true)
                return
            }
        }
        // For example, an SDK first initialized with key "A" and a placement with key "B" fails
        // the check above and re-runs init with "B".
        InMobiSdk.init(
            activity.getApplicationContext(),
            placementData.key,
            null,
            InitErrorCallback(placementData, initErrorCallback)
        )
    }

    public override fun onShowAd(activity: Activity?) {
        // A local copy keeps the check and the show call on the same object even if the field
        // changes meanwhile.
        val adInterstitial = rewardedInterstitialAd
        if (adInterstitial != null && adInterstitial.isReady()) {
            adInterstitial.show()
            // Expiry is scheduled only after show() has been called.
            scheduleExpire()
        } else {
            // A null ad and one that is not ready produce the same error through runOnUi.
            runOnUi(
                CreativeCallback(
                    1,
                    "Inmobi not ready to show rewarded interstitial ad."
                )
            )
        }
    }

    public override fun buildAdInfo(): AdContext {
        val adNetwork: AdNetwork = InMobiConsentManager.ibaState
        var adUnits = adUnits
        // A null adUnits falls back to adUnitsDefaults.defaultAdUnits before getId() is called.
        if (adUnits == null) {
            adUnits = adUnitsDefaults.defaultAdUnits
        }
        val id = adUnits.getId()

        val adInfo = AdContext()
        // Width, height, adType, layout and enabled are fixed; the remaining fields copy adapter
        // and consent values.
        adInfo.width = -1
        adInfo.height = -1
        adInfo.networkName = networkName
        adInfo.adNetwork = adNetwork
        adInfo.adType = 0
        adInfo.layout = 1
        adInfo.enabled = true
        adInfo.bidPrice = bidPrice
        adInfo.adUnitId = id
        adInfo.providerId = providerId

        return adInfo
    }

    /**
     * Inner, so each SDK callback can call the enclosing adapter's dispatch and reward methods.
     */
    inner class RewardedInterstitialListener : InterstitialAdEventListener() {
        public override fun onAdClicked(admob: InMobiInterstitial, map: MutableMap<Any?, Any?>?) {
            dispatchClicked()
        }

        public override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial?) {
            // The reward is granted in onRewardsUnlocked, not on dismissal.
            dispatchDisplayed(true)
        }

        public override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial?) {
            runOnUi(
                CreativeCallback(
                    4,
                    "Inmobi rewarded interstitial ad display failed."
                )
            )
        }

        public override fun onAdImpression(admob: InMobiInterstitial) {
            dispatchDisplayedTask()
        }

        public override fun onAdLoadFailed(
            admob: InMobiInterstitial,
            inMobiAdRequestStatus: InMobiAdRequestStatus
        ) {
            // Load failures carrying NO_ERROR are ignored; any other status code name and message
            // go through AdErrorMapper.mapStatus to runWithEvent.
            if (inMobiAdRequestStatus.getStatusCode() != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
                runWithEvent(
                    AdErrorMapper.mapStatus(
                        inMobiAdRequestStatus.getStatusCode().name,
                        inMobiAdRequestStatus.getMessage()
                    )
                )
            }
        }

        public override fun onAdLoadSucceeded(admob: InMobiInterstitial, adMetaInfo: AdMetaInfo?) {
            handleLoaded()
        }

            /**
             * Will-display, payload and user-left events are overridden with empty bodies and
             * change nothing.
             */
            override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial?) {
            }

            override fun onRequestPayloadCreated(bArr: ByteArray?) {
            }

        public override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus?) {
        }

        /**
         * Grants the reward when the SDK reports it unlocked.
         */
        public override fun onRewardsUnlocked(
            inMobiInterstitial: InMobiInterstitial?,
            map: MutableMap<Any?, Any?>?
        ) {
            grantReward()
        }

        public override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial?) {
        }
    }
}
