/*
 * Loads and shows a Fyber (Inneractive) fullscreen interstitial on top of RewardedAdBase, which
 * receives each outcome through hooks such as onLoaded, onLoadFailed, onShown, onClicked,
 * onImpression and markRewarded. onActivityReady starts the flow and first initializes the Fyber
 * SDK when FyberState reports it is not yet up. The inner RequestListener reports the load result,
 * and EventListener2 reports display events. presentAd shows only a spot that the SDK marks ready,
 * and performLoad tears the spot down. FyberState is shared with the other Fyber ads: it holds the
 * initialized flag and the audience status that buildFilterContext copies into its request.
 */
package ads.error.mapping

import ad.adapters.IbaStatus
import android.app.Activity
import ads.execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import ads.markers.LoggerProvider
import ads.rewarded.RewardedAdBase
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.init.callbacks.InitCallback
import app.sqlite.AdEventTask
import app.startup.FyberFunction1Switch
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import filter.AdFilter
import request.AdRequest

class FyberInterstitialAd2(
    placementId: String,
    adId: String,
    adRevenue: Boolean,
    priority: Int,
    filters: MutableList<AdFilter>,
    appServices: AppServices,
    mainThreadExecutor: TaskExecutor,
    adManagerCallback: AdLoadCallbacks,
    placementMap: Map<String, String>,
    payloadMap: Map<String, Any>,
    val config: AdListenerConfig,
    logAdRevenue: Double
) : RewardedAdBase(
    placementId = placementId,
    adId = adId,
    adRevenue = adRevenue,
    priority = priority,
    filters = filters,
    appServices = appServices,
    mainThreadExecutor = mainThreadExecutor,
    adManagerCallback = adManagerCallback,
    logAdRevenue = logAdRevenue
) {

    /**
     * Parsed at construction; placementData.appId is the app id that onActivityReady passes to
     * InneractiveAdManager.initialize.
     */
    val placementData: FyberPlacementData = FyberPlacementData.fromMap(placementMap)
    val payloadData: FyberPayloadData = FyberPayloadData.fromMap(payloadMap)

    val errorMapper = ErrorCodeMapper()

    /**
     * presentAd needs both of these to be non-null and the spot to be ready; performLoad destroys
     * them.
     */
    var adSpot: InneractiveAdSpot? = null
    var fullscreenController: InneractiveFullscreenUnitController? = null

    var requestListener: RequestListener? = null

    override fun onActivityReady(activity: Activity) {
        val applicationContext = activity.applicationContext
        val placementData = this.placementData
        val adRevenue = this.adRevenue
        // Both branches use this callback, so loading starts the same way whether the SDK is
        // already initialized or finishes later: FyberFunction1Switch builds the spot, controller
        // and listeners and requests the ad on true, and reports SDK_NOT_INITIALIZED on false. The
        // isDestroyed check stops a late init callback from loading into a torn-down ad.
        val function: (Boolean) -> Unit = {
            if (!isDestroyed) {
                FyberFunction1Switch(this, 5).invoke(it)
            }
        }
        // FyberState is shared across Fyber ads, so when the SDK is already up, loading starts at
        // once and the audience status set earlier by another ad is kept.
        if (FyberState.initialized) {
            function(true)
        } else {
            // The status is stored before initialize so that buildFilterContext can report it:
            // adRevenue true gives IBA_SET_TO_TRUE, and false gives IBA_SET_TO_FALSE.
            val status: IbaStatus
            if (adRevenue) {
                status = IbaStatus.IBA_SET_TO_TRUE
            } else {
                InneractiveAdManager.currentAudienceIsAChild()
                status = IbaStatus.IBA_SET_TO_FALSE
            }
            FyberState.audienceStatus = status
            InneractiveAdManager.initialize(applicationContext, placementData.appId, InitCallback(function))
        }
    }

    override fun presentAd(activity: Activity) {
        LoggerProvider.getLogger()

        // These are copied to locals so that Kotlin can smart-cast the mutable properties to
        // non-null for both the check and the show call.
        val spot = adSpot
        val controller = fullscreenController
        if (spot != null && controller != null && spot.isReady) {
            controller.show(activity)
            onShown()
        } else {
            // A missing or unready spot is reported as an AD_NOT_READY event that is posted to the
            // main thread, and nothing is thrown.
            val failure = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Fyber not ready to show interstitial ad."
            )
            mainThreadExecutor.executeOnMainThread(
                AdEventTask(this, failure, 22)
            )
        }

        LoggerProvider.getLogger()
    }

    override fun performLoad() {
        // Destroys the previous spot and controller and drops the listener so that a new load
        // starts from fresh SDK objects; while adSpot is null, presentAd reports the ad as not
        // ready.
        adSpot?.destroy()
        adSpot = null
        fullscreenController?.destroy()

        requestListener = null
    }

    /**
     * Describes this ad to the filters as a one-item request (offset 0, count 1) with priority and
     * taskPriority of -1; the status is whatever FyberState last received in onActivityReady.
     */
    override fun buildFilterContext(): AdRequest {
        val placementId = this.placementId
        val id = auctionData.adUnit.id
        val status = FyberState.audienceStatus
        val adRevenue = this.adRevenue
        val request = AdRequest(null)
        request.priority = -1
        request.taskPriority = -1
        request.placementId = placementId
        request.status = status
        request.offset = 0
        request.count = 1
        request.isRewarded = true
        request.adRevenue = adRevenue
        request.adId = id
        return request
    }

    inner class RequestListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            LoggerProvider.getLogger()
            onLoaded()
        }

        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
            LoggerProvider.getLogger()
            // Both the enum name and its string form go to ErrorCodeMapper, and the result becomes
            // the load failure.
            onLoadFailed(errorMapper.mapError(errorCode.name, errorCode.toString()))
        }
    }

    inner class EventListener2 : InneractiveFullscreenAdEventsListenerWithImpressionData {

        /**
         * Left empty because impressions are reported only by the overload below, which carries
         * ImpressionData.
         */
        override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {}

        /**
         * For this interstitial, dismissal marks the reward and then queues the next load.
         */
        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            LoggerProvider.getLogger()
            markRewarded()
            scheduleLoad(true)
        }

        override fun onAdWillCloseInternalBrowser(inneractiveAdSpot: InneractiveAdSpot) {
            LoggerProvider.getLogger()
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            LoggerProvider.getLogger()
            onClicked()
        }

        override fun onAdWillOpenExternalApp(inneractiveAdSpot: InneractiveAdSpot) {
            LoggerProvider.getLogger()
        }

        override fun onAdEnteredErrorState(
            inneractiveAdSpot: InneractiveAdSpot?,
            adDisplayError: InneractiveUnitController.AdDisplayError?
        ) {
            LoggerProvider.getLogger()
        }

        override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot, impressionData: ImpressionData?) {
            LoggerProvider.getLogger()
            // bidParams is set before onImpression runs; a null auctionData skips the assignment,
            // and a null impressionData still yields a map holding type and pricePrecision.
            auctionData?.bidParams = ImpressionDataMapper.toEventMap(impressionData)
            onImpression()
        }
    }
}
