/*
 * Runs one IronSource demand-only rewarded video, following the same flow as the interstitial
 * adapter. startShow initializes the shared manager and applies IBA consent, then registers a weak
 * listener under the instance id before requesting a load. RewardedListener also forwards the
 * SDK's reward callback to grantReward. The close handler then dismisses with the adapter's
 * rewardGranted. onShowAd checks availability before showing, and buildAdInfo resolves the ad unit
 * id step by step.
 */
package ads.supersonic

import android.app.Activity
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import app.smaato.SupersonicPlacementFactory
import ads.navidad.AdEventTracker
import ads.adapter.AdNetwork
import ads.error.AdErrorInfo
import request.AdContext
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import kotlinx.coroutines.launch
import kotlin.jvm.internal.m0_2
import presentation.AppServices
import java.lang.ref.WeakReference

class SupersonicRewardedAdapter(
    adProviderId: String,
    adNetworkName: String,
    bidderOnly: Boolean,
    priority: Int,
    placements: Map<*, *>,
    adEvents: List<Any?>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    analytics: AdEventTracker?,
    pricePaid: Double
) : AbstractRewardedAd(adProviderId, adNetworkName, bidderOnly, priority, adEvents, appServices, taskExecutorService, analytics, pricePaid) {

    /**
     * Placement data comes from SupersonicPlacementFactory on first access. Every later .value
     * returns that same instance.
     */
    private val adapterPlacements: Lazy<SupersonicPlacementData> = lazy(SupersonicPlacementFactory(3, placements))
    /**
     * Held weakly so the manager's process-long map does not keep the adapter alive. After the
     * adapter is collected, callbacks are ignored.
     */
    class RewardedListener(private val adapterRef: WeakReference<SupersonicRewardedAdapter>) : ISDemandOnlyRewardedVideoListener {
        override fun onRewardedVideoAdClicked(instanceId: String?) {
            adapterRef.get()?.dispatchClicked()
        }

        override fun onRewardedVideoAdClosed(instanceId: String?) {
            // Displayed is reported first, then dismissed. Each call re-reads the reference, so
            // the second may be skipped if the adapter has been collected in between.
            adapterRef.get()?.dispatchDisplayed(true)
            // The family's close (the tracker's), with the show's reward state.
            adapterRef.get()?.run { dispatchDismissed(rewardGranted, true) }
        }

        override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapterRef.get()
            // A null error stays null. Otherwise it is converted by m0_2.h before being passed on.
            adapter?.runWithEvent(error?.let { m0_2.h(it) })
        }

        override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
            adapterRef.get()?.handleLoaded()
        }

        override fun onRewardedVideoAdOpened(instanceId: String?) {
            adapterRef.get()?.dispatchDisplayedTask()
        }

        override fun onRewardedVideoAdRewarded(instanceId: String?) {
            // The reward arrives as its own callback. The close handler later passes rewardGranted
            // when dismissing.
            adapterRef.get()?.grantReward()
        }

        override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
            // Uses code 4, with a fixed fallback message when the SDK gives none.
            adapterRef.get()?.runOnUi(AdErrorInfo(4, error = error?.errorMessage ?: "No error message was given."))
        }
    }

    override fun load() {
        val placement = this.adapterPlacements.value
        // After removal, the manager drops rewarded callbacks for this instance until startShow
        // registers again.
        ads.supersonic.SupersonicDemandOnlyManager.getRewardedVideoListeners().remove(placement.instanceId)
    }

    override fun startShow(activity: Activity) {
        appServices.networkService.scope.launch {
            val placement = this@SupersonicRewardedAdapter.adapterPlacements.value
            // bidding is passed as the isCoppa argument. Only the first initialize call in the
            // process applies it.
            ads.supersonic.SupersonicDemandOnlyManager.initialize(placement.appId, activity, this@SupersonicRewardedAdapter.bidding)
            // Example: bidding false gives false. With bidding true, the result follows the
            // legislation placement's enabled flag.
            val ibaEnabled: Boolean = if (!this@SupersonicRewardedAdapter.bidding) false else this@SupersonicRewardedAdapter.appServices.legislationService.findPlacement(this@SupersonicRewardedAdapter.networkName).enabled
            ads.supersonic.SupersonicDemandOnlyManager.ibaStatus = if (ibaEnabled == true) AdNetwork.IBA_SET_TO_TRUE else AdNetwork.IBA_SET_TO_FALSE
            IronSource.setConsent(ibaEnabled)
            val listenerPlacement = this@SupersonicRewardedAdapter.adapterPlacements.value
            // Registered before loadISDemandOnlyRewardedVideo so the load result finds a listener.
            // It replaces any earlier listener for this instance id.
            ads.supersonic.SupersonicDemandOnlyManager.getRewardedVideoListeners().put(listenerPlacement.instanceId, SupersonicRewardedAdapter.RewardedListener(WeakReference(this@SupersonicRewardedAdapter)))
            val loadPlacement = this@SupersonicRewardedAdapter.adapterPlacements.value
            IronSource.loadISDemandOnlyRewardedVideo(activity, loadPlacement.instanceId)
        }
    }

    override fun onShowAd(activity: Activity) {
        val placement = this.adapterPlacements.value
        // Expiry is scheduled only on the available path, right before the show call.
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(placement.instanceId)) {
            this.scheduleExpire()
            val showPlacement = this.adapterPlacements.value
            IronSource.showISDemandOnlyRewardedVideo(showPlacement.instanceId)
        } else {
            // Code 1 marks a not-available show, as opposed to the SDK show failures that use code
            // 4.
            this.runOnUi(AdErrorInfo(1, error = "Supersonic rewarded not ready."))
        }
    }

    override fun buildAdInfo(): AdContext {
        val units = this.adUnits
        var id: String? = null
        // Takes adUnits' id when adUnits exists. Otherwise unitId is null and the response is
        // tried next.
        val unitId = if (units != null) units.id else id
        // Example: adUnits is null and the response's ad unit id is "x", so id becomes "x". If
        // both are missing, id stays null.
        if (unitId == null) {
            val lastResponse = this.response
            val responseUnits = if (lastResponse != null) lastResponse.adUnit else null
            if (responseUnits != null) {
                id = responseUnits.id
            }
        } else {
            id = unitId
        }

        val ibaStatus = ads.supersonic.SupersonicDemandOnlyManager.ibaStatus
        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = this.networkName
        adContext.adUnitId = id
        adContext.adNetwork = ibaStatus
        adContext.adType = 0
        adContext.format = 1
        adContext.trackEvents = true
        adContext.bidding = this.bidding
        adContext.analytics = this.analytics
        return adContext
    }
}
