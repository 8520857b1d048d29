/*
 * Adapts an Inneractive ad spot, a fullscreen controller and a video content controller to the
 * rewarded ad base class. startShow initializes the SDK unless FyberState.initialized is set and
 * passes the result to an AdLoader2. onShowAd shows through the controller when it and a ready
 * spot are present. VideoListener calls grantReward when the video completes, the dismissal
 * callback passes rewardGranted to dispatchDismissed, and load() destroys and clears every SDK
 * object and listener.
 */
package adapters.fyber

import android.app.Activity
import ads2.AdLoader2
import ads.adapter.AdNetwork
import request.AdContext
import ads.error.AdErrorInfo
import ads.navidad.AdEventTracker
import app.ads3.AbstractRewardedAd
import app.filter.AdapterFilter
import ads.error.mapping.ImpressionDataMapper
import app.fill.TaskScheduler
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus
import com.fyber.inneractive.sdk.external.VideoContentListener
import com.ixtenix.inventory.navidad.adapters.fyber.payload.FyberPayloadData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import presentation.AppServices

class FyberRewardedAd(
    unitId: String,
    placementId: String,
    rtbNetwork: Boolean,
    refreshSeconds: Int,
    allowedOrientations: List<AdapterFilter>,
    services: AppServices,
    tasks: TaskScheduler,
    events: AdEventTracker,
    placementParams: Map<String, Any?>,
    payloadParams: Map<String, Any?>,
    private val adHost: AdAdapterBase,
    overridePriceEcpm: Double,
) : AbstractRewardedAd(
    unitId,
    placementId,
    rtbNetwork,
    refreshSeconds,
    allowedOrientations,
    services,
    tasks,
    events,
    overridePriceEcpm,
) {

    /**
     * These are internal rather than private, so other code in the module can read the parsed
     * placement and payload; placementData provides the appId for initialization.
     */
    internal val placementData: FyberPlacementData = FyberPlacementData.fromMap(placementParams)
    internal val payloadData: FyberPayloadData = FyberPayloadData.fromMap(payloadParams)
    private val errorMapper = FyberErrorMapper()

    var adSpot: InneractiveAdSpot? = null
    var fullscreenController: InneractiveFullscreenUnitController? = null
    var videoController: InneractiveFullscreenVideoContentController? = null
    var requestListener: RequestCallback? = null
    var videoListener: VideoListener? = null

    /**
     * Releases the spot, then the fullscreen controller, then the video controller, each only if
     * present, and then drops both listeners; repeating the call does nothing more.
     */
    override fun load() {
        adSpot?.let {
            it.destroy()
            adSpot = null
        }
        fullscreenController?.let {
            it.destroy()
            fullscreenController = null
        }
        videoController?.let {
            it.destroy()
            videoController = null
        }
        requestListener = null
        videoListener = null
    }

    override fun startShow(activity: Activity) {
        val context = activity.applicationContext
        // AdLoader2 receives true immediately when initialized, otherwise whether the reported
        // status equals SUCCESSFULLY; every other status is treated as failure.
        val doInit = AdLoader2(this, 4)
        if (FyberState.initialized) {
            doInit.invoke(true)
        } else {
            // ibaState is recorded before initialize so that buildAdInfo can read it.
            // Non-RTB requests also flag the audience as a child.
            FyberState.ibaState = if (bidding) {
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

    override fun onShowAd(activity: Activity) {
        val spot = adSpot
        val controller = fullscreenController
        // A missing spot or controller, or a spot that is not yet ready, posts a "not ready" error
        // and skips the expiry timer.
        if (spot != null && controller != null && spot.isReady) {
            controller.show(activity)
            scheduleExpire()
        } else {
            runOnUi(AdErrorInfo(1, "Fyber not ready to show rewarded ad."))
        }
    }

    /**
     * The fields differ from the other formats' request info: position and index are -1, adNetwork
     * carries the ibaState, and adCount is 1. The unit id prefers adUnits and otherwise requires a
     * non-null response.
     */
    override fun buildAdInfo(): AdContext = AdContext().apply {
        position = -1
        index = -1
        networkName = this@FyberRewardedAd.networkName
        adNetwork = FyberState.ibaState
        offset = 0
        adCount = 1
        enabled = true
        bidding = this@FyberRewardedAd.bidding
        adUnitId = (adUnits ?: response!!.adUnit).id
        providerId = this@FyberRewardedAd.providerId
    }

    /**
     * A click goes to dispatchClicked, and the ImpressionData impression stores
     * ImpressionDataMapper.toEventMap output on the response before dispatching the displayed
     * task; the plain impression and the remaining callbacks do nothing.
     */
    inner class FullscreenEventsListener : InneractiveFullscreenAdEventsListenerWithImpressionData {
        override fun onAdClicked(adSpot: InneractiveAdSpot?) {
            dispatchClicked()
        }

        /**
         * Dismissal goes through dispatchDisplayed rather than dispatchShown, then to the close with
         * the show's reward state, as the AdX rewarded's callback does.
         */
        override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
            dispatchDisplayed(true)
            // rewardGranted is read at the moment of dismissal, so a completion arriving after it
            // is not reflected in this call.
            dispatchDismissed(rewardGranted, true)
        }

        override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, e: InneractiveUnitController.AdDisplayError?) = Unit
        override fun onAdImpression(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) = Unit
        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) = Unit

        override fun onAdImpression(spot: InneractiveAdSpot, data: ImpressionData) {
            data.toString()
            response?.payload = ImpressionDataMapper.toEventMap(data)
            dispatchDisplayedTask()
        }
    }

    /**
     * Error codes are mapped by name and string form through FyberErrorMapper into runWithEvent; a
     * successful request calls handleLoaded.
     */
    inner class RequestCallback : InneractiveAdSpot.RequestListener {
        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot, code: InneractiveErrorCode) {
            runWithEvent(errorMapper.mapError(code.name, code.toString()))
        }

        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
            handleLoaded()
        }
    }

    /**
     * Only onCompleted acts, by granting the reward; player errors and progress updates are
     * ignored, so partial playback grants nothing.
     */
    inner class VideoListener : VideoContentListener {
        override fun onCompleted() {
            grantReward()
        }

        override fun onPlayerError() = Unit
        override fun onProgress(progress: Int, length: Int) = Unit
    }
}
