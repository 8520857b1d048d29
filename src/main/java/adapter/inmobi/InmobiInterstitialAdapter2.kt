/*
 * Wraps an InMobi interstitial in the AbstractFullpageAd lifecycle. The constructor parses the
 * placement and payload maps into typed data and keeps the cache and consent objects it is given.
 * startShow makes sure the InMobi SDK is initialized for the placement key, either by invoking the
 * callback at once or by calling InMobiSdk.init. onShow shows the held InMobiInterstitial only
 * when it exists and reports ready. The inner listener turns InMobi SDK events into the base
 * class's click, display, load-success and error dispatches.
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

import ads.fullpage.AbstractFullpageAd
import ads.navidad.AdEventTracker
import app.adnetwork.InMobiLambda
import app.fill.TaskScheduler
import ads.adapter.AdNetwork
import request.AdContext
import errors.CreativeCallback
import presentation.AppServices

class InmobiInterstitialAdapter2(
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
) : AbstractFullpageAd(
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
    var inMobiInterstitial: InMobiInterstitial? = null
    @JvmField
    val consentManager: InMobiConsentManager?
    @JvmField
    val errorMapper: AdErrorMapper
    @JvmField
    val payloadData: InmobiPayloadData
    /**
     * Built from placements; its key is both the account key passed to InMobiSdk.init and the
     * value compared with InmobiSdkConfig.accountKey in startShow.
     */
    @JvmField
    val placementData: InmobiPlacementData


    /**
     * The vals are declared without initializers, so each must be assigned here exactly once;
     * fromMap receives the raw maps as given, including null.
     */
    init {
        placementData = InmobiPlacementData.Companion.fromMap(placements)
        payloadData = InmobiPayloadData.Companion.fromMap(payload)
        cachingRepository = inventory
        errorMapper = AdErrorMapper()
        consentManager = consent
    }

    /**
     * Dropping the held interstitial means onShow takes its not-ready branch until a new instance
     * is assigned to the field.
     */
    public override fun load() {
        inMobiInterstitial = null
    }

    override fun startShow(activity: Activity) {
        // The same callback object is used on both paths, so what follows initialization is
        // identical whether init runs or is skipped.
        val initErrorCallback = InMobiLambda(1, this, activity)
        // The SDK is already initialized for this account key (or for none yet)
        if (InMobiSdk.isSDKInitialized()) {
            // The callback gets true when the recorded key matches this placement's key or no key
            // is recorded. InMobiSdk.init below then does not run.
            if (InmobiSdkConfig.accountKey == placementData.key || InmobiSdkConfig.accountKey == null) {
                initErrorCallback.invoke(true)
                return
            }
        }
        // Reached when the SDK is not initialized, or when it was initialized under another key;
        // for example, with a recorded key "A" and a placement key "B", the check above fails and
        // init runs with "B".
        InMobiSdk.init(
            activity.getApplicationContext(),
            placementData.key,
            null,
            InitErrorCallback(placementData, initErrorCallback)
        )
    }

    public override fun onShow(activity: Activity?) {
        // Copying the field to a local lets the null check, isReady and show all use one reference
        // even if load clears the field meanwhile.
        val inMobiInterstitial = inMobiInterstitial
        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            inMobiInterstitial.show()
            // Expiry is scheduled only after show() has been called, never on the failure branch.
            scheduleExpire()
        } else {
            // Both a null interstitial and one whose isReady() is false end here; the error
            // callback is posted through runOnUi.
            runOnUi(
                CreativeCallback(
                    1,
                    "Inmobi not ready to show interstitial ad."
                )
            )
        }
    }

    override fun buildAdData(): AdContext {
        val adNetwork: AdNetwork = InMobiConsentManager.ibaState
        var adUnits = adUnits
        // Falling back to adUnitsDefaults.defaultAdUnits when adUnits is null means getId() is
        // always called on a non-null value.
        if (adUnits == null) {
            adUnits = adUnitsDefaults.defaultAdUnits
        }
        val id = adUnits.getId()
        val adData = AdContext()
        // Width, height, adType, layout and enabled are fixed values; networkName, adNetwork,
        // bidPrice, adUnitId and providerId come from this adapter and the consent state.
        adData.width = -1
        adData.height = -1
        adData.networkName = networkName
        adData.adNetwork = adNetwork
        adData.adType = 0
        adData.layout = 1
        adData.enabled = true
        adData.bidPrice = bidPrice
        adData.adUnitId = id
        adData.providerId = providerId
        return adData
    }

    /**
     * Declared inner so each callback can reach the enclosing adapter's dispatch and error
     * methods.
     */
    inner class InterstitialListener : InterstitialAdEventListener() {
        public override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any?, Any?>?) {
            dispatchClicked()
        }

        public override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial?) {
            // Dismissal is reported through dispatchShown with a null first argument and true.
            dispatchShown(null, true)
        }

        public override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial?) {
            runOnUi(
                CreativeCallback(
                    4,
                    "Inmobi interstitial ad display failed."
                )
            )
        }

        public override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
            dispatchDisplayedTask()
        }

        public override fun onAdLoadFailed(
            inMobiInterstitial: InMobiInterstitial,
            inMobiAdRequestStatus: InMobiAdRequestStatus
        ) {
            // A load-failure callback that carries NO_ERROR is ignored; any other code passes its
            // enum name and message to AdErrorMapper.mapStatus, and the mapped result goes to
            // runWithEvent.
            if (inMobiAdRequestStatus.getStatusCode() != InMobiAdRequestStatus.StatusCode.NO_ERROR) {
                runWithEvent(
                    AdErrorMapper.mapStatus(
                        inMobiAdRequestStatus.getStatusCode().name,
                        inMobiAdRequestStatus.getMessage()
                    )
                )
            }
        }

        public override fun onAdLoadSucceeded(
            inMobiInterstitial: InMobiInterstitial,
            adMetaInfo: AdMetaInfo?
        ) {
            handleLoaded()
        }

        /**
         * This callback and the ones below have empty bodies, so these SDK events, including
         * onRewardsUnlocked, do not change the adapter's state.
         */
        public override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial?) {
        }

        public override fun onRequestPayloadCreated(bArr: ByteArray?) {
        }

        public override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus?) {
        }

        public override fun onRewardsUnlocked(
            inMobiInterstitial: InMobiInterstitial?,
            map: MutableMap<Any?, Any?>?
        ) {
        }

        public override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial?) {
        }
    }
}
