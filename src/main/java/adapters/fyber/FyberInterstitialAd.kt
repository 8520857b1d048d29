/*
 * Adapts an Inneractive ad spot and fullscreen controller to the full-page ad base class.
 * startShow initializes the SDK unless FyberState.initialized is set and reports the result
 * through a CallbackRouter. onShow shows the ad only when the spot and controller are set and the
 * spot is ready, and then starts the expiry timer. Listener classes route SDK callbacks into the
 * base class's events, and load() destroys and clears the spot, the controller and the request
 * listener.
 */
package adapters.fyber

import android.app.Activity
import ads.admob.CallbackRouter
import ads.adapter.AdNetwork
import request.AdContext
import ads.error.AdErrorInfo
import ads.fullpage.AbstractFullpageAd
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import presentation.AppServices

class FyberInterstitialAd(
    unitId: String,
    placementId: String,
    rtbNetwork: Boolean,
    refreshSeconds: Int,
    allowedOrientations: List<ScreenOrientationMode>,
    services: AppServices,
    tasks: TaskScheduler,
    events: AdEventTracker,
    placementParams: Map<String, Any?>,
    payloadParams: Map<String, Any?>,
    private val adHost: AdAdapterBase,
    overridePriceEcpm: Double,
) : AbstractFullpageAd(
    unitId = unitId,
    networkPlacementId = placementId,
    rtbNetwork = rtbNetwork,
    refreshSeconds = refreshSeconds,
    allowedOrientations = allowedOrientations,
    services = services,
    tasks = tasks,
    events = events,
    overridePriceEcpm = overridePriceEcpm,
) {

    private val placementData: FyberPlacementData = FyberPlacementData.fromMap(placementParams)
    private val payloadData: FyberPayloadData = FyberPayloadData.fromMap(payloadParams)
    private val errorMapper = FyberErrorMapper()

    var adSpot: InneractiveAdSpot? = null
    var fullscreenController: InneractiveFullscreenUnitController? = null
    var requestListener: RequestCallback? = null

    /**
     * Destroys the spot before the controller and nulls each field, so a second call does nothing.
     */
    override fun load() {
        adSpot?.let {
            it.destroy()
            adSpot = null
        }
        fullscreenController?.destroy()
        fullscreenController = null
        requestListener = null
    }

    override fun startShow(activity: Activity) {
        val context = activity.applicationContext
        // The router is called with true at once when already initialized, otherwise with whether
        // the SDK's status equals SUCCESSFULLY.
        val doInit = CallbackRouter(this, 3)
        if (FyberState.initialized) {
            doInit.invoke(true)
        } else {
            // RTB gives IBA_SET_TO_TRUE; otherwise the SDK is told the audience is a child and the
            // state becomes IBA_SET_TO_FALSE.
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

    override fun onShow(activity: Activity) {
        val spot = adSpot
        val controller = fullscreenController
        // Without a non-null spot and controller and a ready spot, a "not ready" error is posted
        // instead and no expiry is scheduled.
        if (spot != null && controller != null && spot.isReady) {
            controller.show(activity)
            scheduleExpire()
        } else {
            runOnUi(AdErrorInfo(1, "Fyber not ready to show interstitial ad."))
        }
    }

    /**
     * Unlike the banner adapter, requestId is fixed at -1 rather than read from the request
     * counter; the unit id prefers adUnits and otherwise needs a non-null response.
     */
    override fun createRequestInfo(): AdContext = AdContext().apply {
        requestId = -1
        index = -1
        networkName = this@FyberInterstitialAd.networkName
        ibaState = FyberState.ibaState
        flags = 0
        source = 1
        enabled = true
        bidValue = rtbNetwork
        adUnitId = (adUnits ?: response!!.adUnit).id
        unitId = this@FyberInterstitialAd.unitId
    }

    /**
     * A click goes to dispatchClicked and a dismissal to dispatchShown with true. The
     * ImpressionData impression stores the built impression info on the response before
     * dispatching the displayed task, and the other callbacks are ignored.
     */
    inner class FullscreenEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            dispatchClicked()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
            dispatchShown(null, true)
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, e: InneractiveUnitController.AdDisplayError?) = Unit
        override fun onAdImpression(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) = Unit

        override fun onAdImpression(spot: InneractiveAdSpot, data: ImpressionData) {
            data.toString()
            response?.payload = ImpressionDataMapper.buildImpressionInfo(data)
            dispatchDisplayedTask()
        }
    }

    /**
     * Same mapping as the banner's: errors go through FyberErrorMapper into runWithEvent, and
     * success goes into handleLoaded.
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
