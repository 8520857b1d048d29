/*
 * Adapts an InMobi interstitial to AbstractFacebookAd. onActivityReady makes sure the InMobi SDK
 * runs under the placement's key, initializing it through InmobiInitListener if needed. On
 * success, onAppInitialised builds and loads an InMobiInterstitial and keeps it in interstitial.
 * show displays it only when the SDK reports it ready and otherwise posts an AD_NOT_READY failure
 * to the main thread. InterstitialAdListener forwards SDK events to the base class's schedule,
 * refresh and failure calls.
 */
package inmobi

import android.app.Activity
import request.AdRequest2
import ads.callbacks2.AdLoadCallbacks
import ads.base.AbstractFacebookAd
import ads.execution.TaskExecutor
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.overlay.AppServices
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import filter.AdFilter
import ads.markers.LoggerProvider

open class InmobiInterstitialAdapter(
        adUnitName: String,
        adSpotId: String,
        ttlExpiry: Boolean,
        priority: Int,
        filters: List<AdFilter>,
        executionEnv: AppServices,
        dispatcher: TaskExecutor,
        dispatchListener: AdLoadCallbacks,
        configToCopy: Map<String, String>,
        payload: Map<String, Any>,
        private val config: InMobiSingleton,
        internal val requestPayloadCreator: ConsentHelper,
        bidPrice: Double
) : AbstractFacebookAd(
        adUnitName,
        adSpotId,
        ttlExpiry,
        priority,
        filters,
        executionEnv,
        dispatcher,
        dispatchListener,
        bidPrice
) {

    /**
     * Supplies the SDK key and the placement the interstitial is built with.
     */
    internal val placementData = InmobiPlacementData.fromMap(configToCopy)

    internal val payloadData = InmobiPayloadData.fromMap(payload)
    internal val errorMapper = StatusMapper()

    /**
     * Null until onAppInitialised runs, and null again after performLoad. show treats null like an
     * ad that is not ready.
     */
    internal var interstitial: InMobiInterstitial? = null

    override fun buildFilterContext(): AdRequest2 {
        // Read afresh on each build, so a change in IBA status shows up in the next filter
        // request.
        val ibaPermission = requestPayloadCreator.getIbaStatus()
        // The filter request's fields under their names in request.AdRequest2: the network is the
        // adapter's network (its placement id, as getAdapterName gives it), the price and limit
        // its width and height, the offset its priority, the weight its ad type.
        return AdRequest2(
                hasExpiry = hasExpiry,
                placementId = placementId,
                width = -1,
                height = -1,
                ibaStatus = ibaPermission,
                priority = 0,
                adType = 1,
        ).apply {
                adProviderId = placementId
                enabled = true
        }
    }

    override fun performLoad() {
        // Only the reference is dropped. The next interstitial is built by a later
        // onActivityReady.
        interstitial = null
    }

    private fun onAppInitialised(activity: Activity) {
        // The listener is handed to the constructor, so it is attached before load() is called.
        val ad = InMobiInterstitial(activity, placementData.placement, InterstitialAdListener())

        // Configure request
        val requestPayload = try {
            // Keyed by placementId here, not adSpotId as in the banner. Any Throwable yields null,
            // and the ad then loads without extras.
            requestPayloadCreator.getRequestPayload(placementId, payloadData)
        } catch (error: Throwable) {
            null
        }
        if (requestPayload != null) {
            ad.setExtras(requestPayload)
        }

        // Try to load
        ad.load()

        interstitial = ad
    }

    override fun onActivityReady(activity: Activity) {
        // Unlike the banner adapter, no load counter is raised here.
        val oatAppKey = placementData.key
        // On false nothing is created and no failure is reported from here.
        val onInitComplete: (Boolean) -> Unit = { initialized ->
            if (initialized) onAppInitialised(activity)
        }

        // SDK already initialized with this key, or no key recorded yet
        if (InMobiSdk.isSDKInitialized() &&
                (InmobiInitState.initializedAppKey == oatAppKey ||
                        InmobiInitState.initializedAppKey == null)) {
            // A null recorded key also passes, so an SDK initialized before any listener completed
            // counts as matching this key. init then does not run.
            onInitComplete(true)
            return
        }

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
        // Its listener records placementData.key and creates the interstitial only on success.
        InMobiSdk.init(
                activity.applicationContext, /* Context */
                oatAppKey,
                null,
                InmobiInitListener(placementData, onCompleted = onInitComplete)
        )
    }

    override fun show(activity: Activity) {
        LoggerProvider.get()
        val ad = interstitial
        // A null ad, or one the SDK does not report ready, ends in the failure branch.
        val didShow = if (ad != null && ad.isReady) {
            ad.show()
            true
        } else {
            false
        }

        if (!didShow) {
            val error = AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Inmobi not ready to show interstitial ad."
            )
            // The failure is posted to the main thread rather than reported inline.
            dispatcher!!.executeOnMainThread { showFailed(error) }
        } else {
            // scheduleReset runs only after show() was actually called.
            scheduleReset()
        }
        LoggerProvider.get()
    }

    internal inner class InterstitialAdListener : InterstitialAdEventListener() {
        override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
            LoggerProvider.get()
            scheduleInit()
        }

        override fun onAdDismissed(ad: InMobiInterstitial) {
            LoggerProvider.get()
            // Passes true here, where the banner passes rewarded = false.
            scheduleLoad(true)
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            LoggerProvider.get()
            val error = AdFailure(AdFailureReason.OTHER, "Inmobi interstitial ad display failed.")
            // Uses the same main-thread failure path as show, with reason OTHER instead of
            // AD_NOT_READY.
            dispatcher!!.executeOnMainThread { showFailed(error) }
        }

        override fun onAdImpression(ad: InMobiInterstitial) {
            // An impression triggers scheduleCleanup, as in the banner adapter.
            scheduleCleanup()
        }

        override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
            LoggerProvider.get()
            // NO_ERROR is ignored. Other codes go through mapStatus, not the banner's
            // mapLoadError.
            if (!status.statusCode.equals(InMobiAdRequestStatus.StatusCode.NO_ERROR)) {
                this@InmobiInterstitialAdapter.handleCallback(
                        errorMapper.mapStatus(status.statusCode.name, status.message)
                )
            }
        }

        override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
            LoggerProvider.get()
            refreshState()
        }

        override fun onAdWillDisplay(ad: InMobiInterstitial) {
            LoggerProvider.get()
        }

        /**
         * The payload callbacks only log; nothing in this adapter reacts to them.
         */
        override fun onRequestPayloadCreated(payload: ByteArray?) {
            LoggerProvider.get()
        }

        override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
            LoggerProvider.get()
        }

        override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
            LoggerProvider.get()
        }

        override fun onUserLeftApplication(ad: InMobiInterstitial) {
            LoggerProvider.get()
        }
    }
}
