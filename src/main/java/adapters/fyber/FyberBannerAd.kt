/*
 * Adapts an Inneractive ad spot to the shared banner adapter. startShow initializes the SDK unless
 * FyberState says it already is, records ibaState first, and reports the outcome through an
 * SdkCallbackLambda. createAdView binds the view and starts the expiry timer only when adSpot,
 * unitController and bannerContainer are all set and the spot is ready. The inner listeners turn
 * SDK request and display callbacks into the base class's loaded, failed, clicked, shown and
 * displayed events. load() releases the spot and the request listener.
 */
package adapters.fyber

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.adapter.AdNetwork
import request.AdContext
import ads.error.AdErrorInfo
import ads.navidad.AdEventTracker
import app.adnetwork.SdkCallbackLambda
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import presentation.AppServices

class FyberBannerAd(
    unitId: String,
    placementId: String,
    rtbNetwork: Boolean,
    refreshSeconds: Int,
    minImpressions: Int,
    maxImpressions: Int,
    bannerSizes: List<Size>,
    services: AppServices,
    tasks: TaskScheduler,
    events: AdEventTracker,
    placementParams: Map<String, Any?>,
    payloadParams: Map<String, Any?>,
    private val adHost: AdAdapterBase,
    overridePriceEcpm: Double,
) : BaseBannerAdAdapter(
    unitId = unitId,
    networkPlacementId = placementId,
    rtbNetwork = rtbNetwork,
    refreshSeconds = refreshSeconds,
    minImpressions = minImpressions,
    maxImpressions = maxImpressions,
    bannerSizes = bannerSizes,
    services = services,
    tasks = tasks,
    events = events,
    overridePriceEcpm = overridePriceEcpm,
), Debuggable {

    /**
     * Both are parsed once from the constructor maps; placementData supplies the appId passed to
     * SDK initialization.
     */
    private val placementData: FyberPlacementData = FyberPlacementData.fromMap(placementParams)
    private val payloadData: FyberPayloadData = FyberPayloadData.fromMap(payloadParams)
    private val errorMapper = FyberErrorMapper()

    var adSpot: InneractiveAdSpot? = null
    var unitController: InneractiveAdViewUnitController? = null
    var requestListener: RequestCallback? = null
    var bannerContainer: ViewGroup? = null

    /**
     * Unbinds bannerContainer from the controller first, then destroys and clears the spot and
     * drops the request listener; unitController and bannerContainer keep their values.
     */
    override fun load() {
        unitController?.unbindView(bannerContainer)
        adSpot?.let {
            it.destroy()
            adSpot = null
        }
        requestListener = null
    }

    override fun startShow(activity: Activity) {
        super.startShow(activity)
        val context = activity.applicationContext
        val doInit = SdkCallbackLambda(1, this, activity)
        // When already initialized, the callback runs at once with true; otherwise it runs with
        // whether the SDK reported SUCCESSFULLY, so any other status counts as failure.
        if (FyberState.initialized) {
            doInit.invoke(true)
        } else {
            // Set before initialize starts: an RTB network gets IBA_SET_TO_TRUE, and any other
            // network also calls currentAudienceIsAChild and gets IBA_SET_TO_FALSE.
            FyberState.ibaState = if (rtbNetwork) {
                AdNetwork.IBA_SET_TO_TRUE
            } else {
                InneractiveAdManager.currentAudienceIsAChild()
                AdNetwork.IBA_SET_TO_FALSE
            }
            InneractiveAdManager.initialize(context, placementData.appId) { status ->
                doInit.invoke(status == FyberInitStatus.SUCCESSFULLY)
            }
        }
    }

    override fun createAdView(): View? {
        val spot = adSpot
        val controller = unitController
        val view = bannerContainer
        // If any of the three fields is null or the spot is not ready, the error is posted and
        // bannerContainer is cleared, so the method then returns null and no expiry is scheduled.
        if (spot != null && controller != null && view != null && spot.isReady) {
            controller.bindView(view)
            scheduleExpire()
        } else {
            runOnUi(AdErrorInfo(1, "Fyber not ready to show banner ad."))
            bannerContainer = null
        }
        return bannerContainer
    }

    override fun createRequestInfo(): AdContext {
        // Reads the current request counter value; adUnits is preferred over the response's unit,
        // and response must be non-null whenever adUnits is null or the !! throws.
        val requestId = requestCounter.get()
        val unitId = (adUnits ?: response!!.adUnit).id
        val ibaState = FyberState.ibaState
        return AdContext().apply {
            this.requestId = requestId
            index = -1
            networkName = this@FyberBannerAd.networkName
            this.ibaState = ibaState
            flags = 0
            source = 1
            enabled = true
            bidValue = this@FyberBannerAd.rtbNetwork
            adUnitId = unitId
            this.unitId = this@FyberBannerAd.unitId
        }
    }

    /**
     * A click goes to dispatchClicked and a collapse to dispatchShown with false; only the
     * impression overload carrying ImpressionData reports the display, and the other callbacks do
     * nothing.
     */
    inner class BannerEventsListener : InneractiveAdViewEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            dispatchClicked()
        }

        override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
            dispatchShown(null, false)
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, e: InneractiveUnitController.AdDisplayError?) = Unit
        override fun onAdExpanded(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdImpression(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdResized(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) = Unit

        /**
         * Stores the impression info built from data on the current response, if there is one,
         * before dispatching the displayed task.
         */
        override fun onAdImpression(spot: InneractiveAdSpot, data: ImpressionData) {
            data.toString()
            response?.payload = ImpressionDataMapper.buildImpressionInfo(data)
            dispatchDisplayedTask()
        }
    }

    /**
     * Failures pass the error code's name and string form through FyberErrorMapper to
     * runWithEvent; success calls handleLoaded.
     */
    inner class RequestCallback : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot, code: InneractiveErrorCode) {
            runWithEvent(errorMapper.mapError(code.name, code.toString()))
        }

        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
            handleLoaded()
        }
    }
}
