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
import request.AdRequest

/**
 * Interstitial adapter over a spot with a fullscreen unit controller. It shares initialization and
 * audience status with the banner adapter through FyberState.
 */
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
    private val listener: PlayerListenerSet,
    bidFloor: Double
) : AbstractFacebookAd(
    adUnit, publicPlacement, hasExpiry, abandonAfterInMillis,  filters, services,
    taskExecutor, callbacks, bidFloor
) {

    // Adapter payload and placement data.
    private val placementData = FyberPlacementData.fromMap(placementData)
    private val payloadData = FyberPayloadData.fromMap(payloadData)

    private val errorFactory = ErrorCodeMapper()

    private var adSpot: InneractiveAdSpot? = null
    private var fullscreenController: InneractiveFullscreenUnitController? = null

    private var requestListener: InterstitialRequestListener? = null

    /**
     * Tears down the previous spot and its fullscreen controller, and drops the request listener.
     */
    override fun performLoad() {
        adSpot?.destroy()
        adSpot = null

        fullscreenController?.destroy()

        requestListener = null
    }

    override fun buildFilterContext(): AdRequest {
        val adUnit: String = adUnit
        val requestId = requestImpressionMappedEvent.request.id
        val ibaStatus: IbaStatus = FyberState.audienceStatus
        val adHasExpiry: Boolean = hasExpiry
        val request = AdRequest()
        // Unlike the banner, no init counter is kept here, so initId is always -1.
        request.initId = -1
        request.index = -1
        request.adUnit = adUnit
        request.ibaStatus = ibaStatus
        request.priority = 0
        request.version = 1
        request.cache = true
        request.hasExpiry = adHasExpiry
        request.requestId = requestId
        return request
    }

    override fun onActivityReady(activity: Activity) {

        val appContext = activity.applicationContext
        // Builds a new spot and fullscreen controller. The ad is requested only after the events
        // and request listeners are both attached.
        val success: (Boolean) -> Unit = { initialized ->
            if (initialized) {
                val spot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveFullscreenUnitController()
                controller.setEventsListener(FullscreenEventsListener())
                spot.addUnitController(controller)
                adSpot = spot
                fullscreenController = controller
                requestListener = InterstitialRequestListener().also {
                    spot.setRequestListener(it)
                }
                spot.requestAd(InneractiveAdRequest(placementData.spotId))
            }
        }

        // Initialization is shared with the banner through FyberState. Once it has succeeded, it
        // is skipped and the request starts at once.
        if (FyberState.initialized) {
            success(true)
        } else {
            // The audience status is chosen only on a pass that initializes. A failed
            // initialization leaves FyberState.initialized false, so the next call chooses it
            // again and retries.
            FyberState.audienceStatus = if (hasExpiry) {
                IbaStatus.IBA_SET_TO_TRUE
            } else {
                InneractiveAdManager.currentAudienceIsAChild()
                IbaStatus.IBA_SET_TO_FALSE
            }
            InneractiveAdManager.initialize(appContext, placementData.appId) { status ->
                FyberState.initialized =
                    status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                success(FyberState.initialized)
            }
        }
    }

    override fun show(activity: Activity) {
        LoggerProvider.logger().debug("${javaClass.simpleName}.<onContentView-$adUnit>: Showing interstitial with unit $adUnit.")

        // Showing needs the spot and controller both present and the spot ready. Otherwise the
        // failure is posted rather than reported inside this call.
        val show = if (adSpot != null && fullscreenController != null && adSpot!!.isReady) {
            fullscreenController?.show(activity)
            true
        } else {
            false
        }

        if (show) onAdShown() else {
            val errorInfo = "Fyber not ready to show interstitial ad."
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, errorInfo)
            callbackHandler.post { onAdShowFailure(failure) }
        }


        LoggerProvider.logger().debug("${javaClass.simpleName}.show-$adUnit show()")
    }

    inner class InterstitialRequestListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, code: InneractiveErrorCode) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveFailedAdRequest-$adUnit")
            // The SDK error code name and text are mapped into an adapter failure.
            onAdLoadFailure(errorFactory.mapError(code.name, code.toString()))
        }

        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveSuccessfulAdRequest-$adUnit")
            onAdLoadWithAuctionFloor()
        }
    }

    inner class FullscreenEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {

        /**
         * Impressions are reported from the overload with impression data, which sets bidParams
         * before onImpression().
         */
        override fun onAdImpression(spot: InneractiveAdSpot?) {
        }

        override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdImpression-$adUnit: impressionData = ${impressionData}")
            requestImpressionMappedEvent?.bidParams = ImpressionDataMapper.toEventMap(impressionData)

            onImpression()
        }

        override fun onAdClicked(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdClicked-$adUnit")
            onAdClick()
        }

        override fun onAdDismissed(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdDismissed-$adUnit")
            // A dismissal is reported as a close with true, where a banner collapse passes false.
            onAdClose(true)
        }

        override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdWillCloseInternalBrowser-$adUnit")
        }

        override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdWillOpenExternalApp-$adUnit")
        }

        override fun onAdEnteredErrorState(
            spot: InneractiveAdSpot?,
            adDisplayError: InneractiveUnitController.AdDisplayError?
        ) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdEnteredErrorState-$adUnit")
        }
    }
}
