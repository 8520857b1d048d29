/*
 * Drives IronSource demand-only interstitials for one placement instance inside the
 * AbstractFullpageAd lifecycle. loadAd initializes the shared SupersonicDemandOnlyManager on the
 * network scope, sets consent, registers an InterstitialEventListener under the instance id and
 * then requests the ad. SDK events return through that listener and are forwarded to the base
 * class dispatch methods. ibaStatus lives on the shared manager, so buildAdData reports whatever
 * value was written last, and that value may have come from the banner adapter.
 */
package ads.supersonic

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ads.bidding.PlacementDataSupplier
import ads.fullpage.AbstractFullpageAd
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import presentation.AppServices
import request.AdContext
import ads.error.AdErrorInfo
import java.lang.ref.WeakReference
import kotlin.jvm.internal.m0_2
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class SupersonicInterstitialAdapter(
    adProviderId: String,
    adNetworkName: String,
    bidding: Boolean,
    res: Int,
    placements: Map<String, JsonElement?>,
    returnOrder: List<ReturnOrderData>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    eventTracker: AdEventTracker?,
    price: Double
) : AbstractFullpageAd(
    adProviderId, adNetworkName, bidding, res, returnOrder, appServices, taskExecutorService,
    eventTracker, price
) {
    /**
     * Parsed lazily from the placement JSON on first use. The parsed value supplies both the appId
     * and the instanceId.
     */
    private val adapterPlacements by lazy {
        with(PlacementDataSupplier(Json, SupersonicPlacementData.serializer())) {
            placements.createMeta()
        }
    }

    override fun unregisterAdListener() {
        // The map holds one listener per instance id, so this drops whichever listener was last
        // registered under this id.
        SupersonicDemandOnlyManager.interstitialListeners.remove(adapterPlacements.instanceId)
    }

    override fun loadAd(activity: Activity) {
        // Runs asynchronously, so loadAd returns before the SDK request is made.
        appServices.networkService.scope.launch {
            SupersonicDemandOnlyManager.initialize(adapterPlacements.appId, activity, bidding)

            // For example, bidding true with isIbaAdapter true gives IBA_SET_TO_TRUE and consent
            // true. If either is false, the result is IBA_SET_TO_FALSE and consent false.
            SupersonicDemandOnlyManager.ibaStatus = if (bidding && appServices.legislationService.getLegislationData(networkName).isIbaAdapter)
                AdNetwork.IBA_SET_TO_TRUE
            else
                AdNetwork.IBA_SET_TO_FALSE

            IronSource.setConsent(
                when (SupersonicDemandOnlyManager.ibaStatus) {
                    AdNetwork.IBA_SET_TO_TRUE -> true
                    else -> false
                }
            )

            // Registered before the load request goes out, so the listener is already in the map
            // when the request is issued.
            SupersonicDemandOnlyManager.interstitialListeners[adapterPlacements.instanceId] = InterstitialEventListener(WeakReference(this@SupersonicInterstitialAdapter))

            IronSource.loadISDemandOnlyInterstitial(activity, adapterPlacements.instanceId)
        }
    }

    override fun onShow(activity: Activity) {
        // scheduleExpire runs only when the SDK reports the instance ready. Otherwise the error
        // goes to runOnUi and nothing is shown.
        if (IronSource.isISDemandOnlyInterstitialReady(adapterPlacements.instanceId)) {
            scheduleExpire()
            IronSource.showISDemandOnlyInterstitial(adapterPlacements.instanceId)
        } else {
            runOnUi(AdErrorInfo(1, "Supersonic interstitial not ready."))
        }
    }

    override fun buildAdData(): AdContext {
        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = networkName
        adContext.adNetwork = SupersonicDemandOnlyManager.ibaStatus
        adContext.type = 0
        adContext.format = 1
        // isBidding is fixed to true, while biddingEnabled carries the constructor flag.
        adContext.isBidding = true
        // Prefers the adUnits id and falls back to the response's ad unit id. Both may be null.
        adContext.adId = adUnits?.id ?: response?.adUnit?.id
        adContext.biddingEnabled = bidding
        adContext.analytics = analytics
        return adContext
    }

    /**
     * Holds the adapter weakly, so events that arrive after it is collected are dropped. The
     * instanceId argument is never checked.
     */
    class InterstitialEventListener(private val adapterRef: WeakReference<SupersonicInterstitialAdapter>) :
        ISDemandOnlyInterstitialListener {
        override fun onInterstitialAdClicked(instanceId: String) {
            adapterRef.get()?.dispatchClicked()
        }

        override fun onInterstitialAdClosed(instanceId: String) {
            adapterRef.get()?.dispatchShown(null, true)
        }

        override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError?) {
            adapterRef.get()?.runWithEvent(error?.let { m0_2.h(it) })
        }

        override fun onInterstitialAdOpened(instanceId: String) {
            adapterRef.get()?.dispatchDisplayedTask()
        }

        override fun onInterstitialAdReady(instanceId: String) {
            adapterRef.get()?.handleLoaded()
        }

        /**
         * Uses code 4, and falls back to a fixed message when the SDK error is null.
         */
        override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError?) {
            adapterRef.get()?.runOnUi(
                AdErrorInfo(
                    4,
                    error?.getErrorMessage() ?: "No error message was given."
                )
            )
        }
    }
}
