/*
 * Connects the Fyber (Inneractive) SDK banner to the app's BaseBannerAdapter lifecycle.
 * onActivityReady initializes the SDK once through the shared FyberState. It then creates an ad
 * spot, a view unit controller and a FrameLayout container, and requests an ad for the placement's
 * spot id. BannerRequestListener reports the outcome of that request to the base class.
 * createContentView binds the loaded ad into the container only when the spot reports ready, and
 * BannerEventsListener forwards impression, click and collapse events. performLoad unbinds the
 * container and destroys the spot, clearing the fields that the next successful onActivityReady
 * fills again.
 */
package ads.error.mapping

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import ad.adapters.IbaStatus
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.overlay.AppServices
import ads.markers.LoggerProvider
import banner.ads.BaseBannerAdapter
import filter.AdFilter
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import request.AdRequest

open class FyberBannerAd(
    adUnit: String,
    publicPlacement: String,
    hasExpiry: Boolean,
    minRefreshPeriodInMillis: Int,
    maxRefreshPeriodInMillis: Int,
    abandonAfterInMillis: Int,
    filters: List<AdFilter>,
    services: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placementData: Map<String, String>,
    payloadData: Map<String, Any?>,
    private val listener: PlayerListenerSet,
    bidFloor: Double
) : BaseBannerAdapter(adUnit, publicPlacement, hasExpiry, minRefreshPeriodInMillis,
    maxRefreshPeriodInMillis, abandonAfterInMillis, filters, services, taskExecutor,
    callbacks, bidFloor
) {

    // Adapter payload and placement data.
    private val placementData = FyberPlacementData.fromMap(placementData)
    private val payloadData = FyberPayloadData.fromMap(payloadData)

    /**
     * Used only by BannerRequestListener to turn a failed request's error code into the value
     * passed to onAdLoadFailure.
     */
    private val errorFactory = ErrorCodeMapper()

    /**
     * Created in onActivityReady and set back to null when createContentView cannot bind, so a
     * failed show returns null and every later show fails until onActivityReady creates a new
     * container.
     */
    private var bannerContainer: ViewGroup? = null
    /**
     * Spot and controller are set together on successful initialization; createContentView needs
     * both, plus the container and a spot that reports isReady.
     */
    private var adSpot: InneractiveAdSpot? = null
    private var unitController: InneractiveAdViewUnitController? = null

    /**
     * Listener registered on the current spot; performLoad drops it together with the spot.
     */
    private var requestListener: BannerRequestListener? = null

    /**
     * Unbinds the ad view from the container before destroying the spot. unitController and
     * bannerContainer keep their old values until a successful onActivityReady replaces them.
     */
    override fun performLoad() {
        unitController?.unbindView(bannerContainer)

        adSpot?.destroy()
        adSpot = null

        requestListener = null
    }

    /**
     * Builds the request that filters are checked against, from the current init counter, the
     * request id of requestImpressionMappedEvent, the audience status and hasExpiry. Index -1,
     * priority 0, version 1 and cache true are the same for every banner.
     */
    override fun buildFilterContext(): AdRequest {
        val loadId: Int = initId.get()
        val adUnit: String = adUnit
        val requestId = requestImpressionMappedEvent.request.id
        // Shared value written on the first SDK initialization in onActivityReady; until then it
        // holds IBA_NOT_SET.
        val ibaStatus: IbaStatus = FyberState.audienceStatus
        val adHasExpiry: Boolean = hasExpiry
        val request = AdRequest()
        request.initId = loadId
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
        // Each call bumps the counter that buildFilterContext copies into initId, so requests
        // built afterwards carry the new value, for example n becomes n+1.
        initId.incrementAndGet()

        val appContext = activity.applicationContext
        // Runs with the initialization result; on false nothing is created or requested, and the
        // existing fields keep their values.
        val success: (Boolean) -> Unit = { initialized ->
            if (initialized) {
                val spot = InneractiveAdSpotManager.get().createSpot()
                val controller = InneractiveAdViewUnitController()
                // The events listener and the controller are attached before requestAd, so the
                // callbacks are in place when the request starts.
                controller.setEventsListener(BannerEventsListener())
                spot.addUnitController(controller)
                adSpot = spot
                unitController = controller
                // The container is built from the activity, while the SDK initialization below
                // uses the application context.
                bannerContainer = FrameLayout(activity)
                requestListener = BannerRequestListener().also {
                    spot.setRequestListener(it)
                }
                // The spot id comes from placementData, which is parsed once at construction.
                spot.requestAd(InneractiveAdRequest(placementData.spotId))
            }
        }

        // FyberState is shared with FyberInterstitialAd, so after either adapter initializes
        // successfully, every later call from either adapter skips initialize and goes straight to
        // creating its spot.
        if (FyberState.initialized) {
            success(true)
        } else {
            FyberState.audienceStatus = if (hasExpiry) {
                IbaStatus.IBA_SET_TO_TRUE
            } else {
                InneractiveAdManager.currentAudienceIsAChild()
                IbaStatus.IBA_SET_TO_FALSE
            }
            // The result is stored before success runs, so a failed status leaves initialized
            // false and the next onActivityReady calls initialize again.
            InneractiveAdManager.initialize(appContext, placementData.appId) { status ->
                FyberState.initialized =
                    status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                success(FyberState.initialized)
            }
        }
    }

    /**
     * Binds only when all three fields are set and the spot is ready, then calls onAdShown at once
     * and returns the bound container. Otherwise it reports AD_NOT_READY and returns null.
     */
    override fun createContentView(): View? {
        LoggerProvider.logger().debug("${javaClass.simpleName}.<onContentView-$adUnit>: Creating banner view with unit $adUnit.")

        val bound = if (adSpot != null && unitController != null && bannerContainer != null && adSpot!!.isReady) {
            unitController!!.bindView(bannerContainer)
            true
        } else {
            false
        }

        if (bound) {
            onAdShown()
            LoggerProvider.logger().debug("${javaClass.simpleName}.onContentView-$adUnit: Showing banner $adUnit")
        } else {
            val errorInfo = "Fyber not ready to show banner ad."
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, errorInfo)
            // Posted rather than called directly, so the failure callback runs later on
            // callbackHandler, after this method has already returned null.
            callbackHandler.post { onAdShowFailure(failure) }
            bannerContainer = null
        }

        LoggerProvider.logger().debug("${javaClass.simpleName}.onContentView-$adUnit")
        return bannerContainer
    }

    /**
     * Handles the outcome of spot.requestAd. A failure becomes an error built from the code's name
     * and text and goes to onAdLoadFailure; a success calls onAdLoadWithAuctionFloor.
     */
    inner class BannerRequestListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, code: InneractiveErrorCode) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveFailedAdRequest-$adUnit")
            onAdLoadFailure(errorFactory.toAdError(code.name, code.toString()))
        }

        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onInneractiveSuccessfulAdRequest-$adUnit")
            onAdLoadWithAuctionFloor()
        }
    }

    /**
     * Only the impression that carries data, clicks and collapses reach the base adapter; the
     * other events only log. The impression overload without data does nothing.
     */
    inner class BannerEventsListener : InneractiveAdViewEventsListenerWithImpressionData {

        override fun onAdImpression(spot: InneractiveAdSpot?) {
        }

        override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdImpression-$adUnit: impressionData = $impressionData")
            // Bid params are set before onImpression runs; if requestImpressionMappedEvent is
            // null, the assignment is skipped and onImpression still runs.
            requestImpressionMappedEvent?.bidParams = ImpressionDataMapper.toEventMap(impressionData)

            onImpression()
        }

        override fun onAdClicked(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdClicked-$adUnit")
            onAdClick()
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

        override fun onAdExpanded(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdExpanded-$adUnit")
        }

        override fun onAdResized(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdResized-$adUnit")
        }

        override fun onAdCollapsed(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdCollapsed-$adUnit")
            onAdClose(false)
        }

        override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
            LoggerProvider.logger().debug("${javaClass.simpleName}.onAdWillCloseInternalBrowser-$adUnit")
        }
    }
}
