/*
 * Connects the Fyber full-screen ad to the app's AbstractFacebookAd lifecycle, following the same
 * path as the banner adapter. onActivityReady initializes the SDK once through the shared
 * FyberState. It then creates a spot with a full-screen unit controller and requests an ad for the
 * placement's slot id. InterstitialRequestListener reports the request outcome to the base class.
 * show displays the ad on the given activity only when the spot is ready, and
 * FullscreenEventsListener forwards impression, click and dismiss events. performLoad destroys the
 * spot and the controller and drops the request listener.
 */
package ads.error.mapping

import android.app.Activity
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import ad.adapters.IbaStatus
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.overlay.AppServices
import ads.markers.LoggerProvider
import ads.base.AbstractFacebookAd
import filter.AdFilter
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import request.AdRequest2

open class FyberInterstitialAd(
    adUnit: String,
    publicPlacement: String,
    hasExpiry: Boolean,
    abandonAfterInMillis: Int,
    filters: List<AdFilter>,
    services: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placementData: Map<String, String>,
    payloadData: Map<String, Any?>,
    listener: PlayerListenerSet,
    bidFloor: Double
) : AbstractFacebookAd(
    adUnit, publicPlacement, hasExpiry, abandonAfterInMillis,  filters, services,
    taskExecutor, callbacks, bidFloor
) {

    // Adapter payload and placement data.
    internal val placementData = FyberPlacementData.fromMap(placementData)
    internal val payloadData = FyberPayloadData.fromMap(payloadData)

    /**
     * Used by InterstitialRequestListener to build the error handed to handleCallback.
     */
    private val errorFactory = ErrorCodeMapper()

    /**
     * Spot and controller are set together in onActivityReady once the SDK is initialized; show
     * needs both and a spot that reports isReady.
     */
    internal var adSpot: InneractiveAdSpot? = null
    internal var fullscreenController: InneractiveFullscreenUnitController? = null

    internal var requestListener: InterstitialRequestListener? = null

    /**
     * The spot is destroyed first, then the controller. adSpot is set to null, but
     * fullscreenController keeps its destroyed instance until a successful onActivityReady
     * replaces it; show still refuses to run in the meantime because adSpot is null.
     */
    override fun performLoad() {
        adSpot?.destroy()
        adSpot = null

        fullscreenController?.destroy()

        requestListener = null
    }

    /**
     * Builds the request that filters are checked against, from the unit name, the audience status
     * cached in FyberState and hasExpiry. Height -1, priority 0, type 1 and enabled true are the
     * same for every interstitial.
     */
    override fun buildFilterContext(): AdRequest2 {
        val adUnit: String? = adUnitName
        val ibaStatus: IbaStatus = FyberState.audienceStatus
        val adHasExpiry: Boolean = hasExpiry
        val request = AdRequest2()
        // Unlike the banner, no init counter is kept here, so its slot (width) is always -1.
        request.width = -1
        request.height = -1
        request.adUnitId = adUnit
        request.ibaStatus = ibaStatus
        request.priority = 0
        request.adType = 1
        request.enabled = true
        request.hasExpiry = adHasExpiry
        return request
    }

    override fun onActivityReady(activity: Activity) {

        val appContext = activity.applicationContext
        // Runs with the initialization result; on false nothing is created, so adSpot stays null
        // and a later show reports AD_NOT_READY.
        val success: (Boolean) -> Unit = { initialized ->
            if (initialized) {
                val spot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveFullscreenUnitController()
                // The events listener and the request listener are both attached before requestAd,
                // so both are in place when the request starts.
                controller.setEventsListener(FullscreenEventsListener())
                spot.addUnitController(controller)
                adSpot = spot
                fullscreenController = controller
                requestListener = InterstitialRequestListener().also {
                    spot.setRequestListener(it)
                }
                // Uses the placement's slotId, where the banner adapter uses spotId.
                spot.requestAd(InneractiveAdRequest(placementData.slotId))
            }
        }

        // Shared with the banner adapter: once either adapter initializes successfully, every
        // later call from either one skips initialize.
        if (FyberState.initialized) {
            success(true)
        } else {
            FyberState.audienceStatus = if (hasExpiry) {
                IbaStatus.IBA_SET_TO_TRUE
            } else {
                InneractiveAdManager.currentAudienceIsAChild()
                IbaStatus.IBA_SET_TO_FALSE
            }
            // Stores whether initialization succeeded before calling success, so a failure leaves
            // initialized false and the next onActivityReady calls initialize again.
            InneractiveAdManager.initialize(appContext, placementData.appId) { status ->
                FyberState.initialized =
                    status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                success(FyberState.initialized)
            }
        }
    }

    /**
     * Calls the controller's show and then onAdShown only when adSpot and fullscreenController
     * exist and the spot reports isReady. Otherwise it sends an AD_NOT_READY failure to showFailed
     * on the main thread.
     */
    override fun show(activity: Activity) {
        LoggerProvider.logger().debug("${javaClass.simpleName}.<onContentView-$adUnitName>: Showing interstitial with unit $adUnitName.")

        val show = if (adSpot != null && fullscreenController != null && adSpot!!.isReady) {
            fullscreenController?.show(activity)
            true
        } else {
            false
        }

        if (show) onAdShown() else {
            val errorInfo = "Fyber not ready to show interstitial ad."
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, errorInfo)
            // dispatcher must be non-null whenever the spot is not ready, because it is
            // dereferenced with !! here.
            dispatcher!!.executeOnMainThread { showFailed(failure) }
        }


        LoggerProvider.logger().debug("${javaClass.simpleName}.show-$adUnitName show()")
    }

    /**
     * Handles the outcome of requestAd. A failure goes to handleCallback as an error built from
     * the code's name and text; a success calls refreshState.
     */
    inner class InterstitialRequestListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, code: InneractiveErrorCode) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveFailedAdRequest-$adUnitName")
            handleCallback(errorFactory.toAdError(code.name, code.toString()))
        }

        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveSuccessfulAdRequest-$adUnitName")
            refreshState()
        }
    }

    /**
     * The impression overload without data does nothing, so bid params are stored only when the
     * SDK delivers ImpressionData. Will-close, will-open and error-state events only log.
     */
    inner class FullscreenEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {

        override fun onAdImpression(spot: InneractiveAdSpot?) {
        }

        override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdImpression-$adUnitName: impressionData = ${impressionData}")
            // If adInfo is null, the converted params are dropped, but scheduleCleanup still runs.
            adInfo?.bidParams = ImpressionDataMapper.toEventMap(impressionData)

            scheduleCleanup()
        }

        override fun onAdClicked(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdClicked-$adUnitName")
            scheduleInit()
        }

        override fun onAdDismissed(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdDismissed-$adUnitName")
            scheduleLoad(true)
        }

        override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdWillCloseInternalBrowser-$adUnitName")
        }

        override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdWillOpenExternalApp-$adUnitName")
        }

        override fun onAdEnteredErrorState(
            spot: InneractiveAdSpot?,
            adDisplayError: InneractiveUnitController.AdDisplayError?
        ) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdEnteredErrorState-$adUnitName")
        }
    }
}
