/*
 * Runs one IronSource demand-only interstitial, identified by the instance id in its placement
 * data. startShow launches a coroutine that initializes the shared manager, works out IBA consent
 * and pushes it to both the manager and the SDK. It then registers a weakly held listener under
 * the instance id and requests a load. The listener turns SDK callbacks into the base class's
 * dispatch calls. load() only drops the registration, onShowAd shows only once the SDK reports
 * ready, and buildAdInfo reads back the manager's IBA status.
 */
package ads.supersonic

import android.app.Activity
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import ads.admob.AdPlacementFactory
import ads.navidad.AdEventTracker
import ads.adapter.AdNetwork
import ads.error.AdErrorInfo
import request.AdContext
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import kotlinx.coroutines.launch
import kotlin.jvm.internal.m0_2
import presentation.AppServices
import java.lang.ref.WeakReference

class SupersonicInterstitialAdapter(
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
     * Placement data is built on first use from the placements map. The result is cast unchecked
     * to SupersonicPlacementData.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapterPlacements: Lazy<SupersonicPlacementData> = lazy(AdPlacementFactory(4, placements)) as Lazy<SupersonicPlacementData>

    /**
     * Holds the adapter weakly, because the manager's map lives for the whole process. Once the
     * adapter is collected, every callback does nothing.
     */
    class InterstitialListener(
        private val adapterRef: WeakReference<SupersonicInterstitialAdapter>
    ) : ISDemandOnlyInterstitialListener {

        override fun onInterstitialAdClicked(instanceId: String?) {
            adapterRef.get()?.dispatchClicked()
        }

        override fun onInterstitialAdClosed(instanceId: String?) {
            // Displayed is reported before dismissed. Each call re-reads the reference, so if the
            // adapter is collected between them, the second call is skipped.
            adapterRef.get()?.dispatchDisplayed(true)
            // The family's close (the tracker's), with the show's reward state.
            adapterRef.get()?.run { dispatchDismissed(rewardGranted, true) }
        }

        override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapterRef.get()
            // A null error is passed on as null. Otherwise it is first converted by m0_2.h.
            adapter?.runWithEvent(error?.let { ios ->
                m0_2.h(ios)
            })
        }

        override fun onInterstitialAdOpened(instanceId: String?) {
            adapterRef.get()?.dispatchDisplayedTask()
        }

        override fun onInterstitialAdReady(instanceId: String?) {
            adapterRef.get()?.handleLoaded()
        }

        override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapterRef.get()
            // Show failures use code 4, with a fixed message when the SDK supplies none.
            adapter?.runOnUi(AdErrorInfo(4, error = error?.errorMessage ?: "No error message was given."))
        }
    }

    override fun load() {
        // Removing the entry means the manager drops this instance's callbacks until startShow
        // registers a listener again.
        val instanceId = adapterPlacements.value.instanceId
        ads.supersonic.SupersonicDemandOnlyManager.getInterstitialListeners().remove(instanceId)
    }

    override fun startShow(activity: Activity) {
        appServices.networkService.scope.launch {
            val pData = adapterPlacements.value
            // bidding is passed as the isCoppa argument. It only takes effect if this is the first
            // initialize call.
            ads.supersonic.SupersonicDemandOnlyManager.initialize(
                pData.appId,
                activity,
                bidding
            )

            // Determine IBA status based on bidding and legislation
            val ibaStatusValue =
                if (!bidding) false else appServices.legislationService.findPlacement(networkName).enabled

            // Example: bidding false gives false, so IBA_SET_TO_FALSE and setConsent(false). With
            // bidding true and the placement enabled, it gives IBA_SET_TO_TRUE and
            // setConsent(true).
            ads.supersonic.SupersonicDemandOnlyManager.ibaStatus =
                if (ibaStatusValue == true) AdNetwork.IBA_SET_TO_TRUE else AdNetwork.IBA_SET_TO_FALSE
            IronSource.setConsent(ibaStatusValue)

            // Set up and load interstitial ad
            val instanceId = adapterPlacements.value.instanceId
            // Registered before the load request so the ready or load-failed callback finds it.
            // put replaces any earlier listener for the same instance id, so only the newest
            // adapter hears it.
            ads.supersonic.SupersonicDemandOnlyManager.getInterstitialListeners()
                .put(instanceId, InterstitialListener(WeakReference(this@SupersonicInterstitialAdapter)))

            IronSource.loadISDemandOnlyInterstitial(activity, adapterPlacements.value.instanceId)
        }
    }

    override fun onShowAd(activity: Activity) {
        // Expiry is scheduled only when the SDK reports the instance ready, just before showing.
        if (IronSource.isISDemandOnlyInterstitialReady(adapterPlacements.value.instanceId)) {
            scheduleExpire() // from class AbstractRewardedAd
            IronSource.showISDemandOnlyInterstitial(adapterPlacements.value.instanceId)
        } else {
            // A not-ready show uses code 1, which keeps it apart from SDK show failures (code 4).
            runOnUi(AdErrorInfo(1, error = "Supersonic interstitial not ready."))
        }
    }

    override fun buildAdInfo(): AdContext {
        val ibaStatus = ads.supersonic.SupersonicDemandOnlyManager.ibaStatus

        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = networkName
        // Prefers adUnits' id, then the last response's ad unit id, and is null if neither exists.
        adContext.adUnitId = adUnits?.id ?: response?.adUnit?.id
        adContext.adNetwork = ibaStatus
        adContext.adType = 0
        adContext.format = 1
        adContext.trackEvents = true
        adContext.bidding = bidding
        adContext.analytics = analytics
        return adContext
    }
}
