/*
 * Adapts one IronSource demand-only interstitial instance to RewardedAdBase, using the
 * interstitial load, ready and show calls and SupersonicManager.interstitialListeners. loadAd runs
 * on the app's coroutine scope in this order: initialize SupersonicManager, decide and store
 * consent in the shared SupersonicManager.iba, register an InterstitialListener2 under the
 * instance id, and then request the load. presentAd shows the ad only when IronSource reports it
 * ready. InterstitialListener2 holds the adapter weakly and passes each SDK event to an adapter
 * method.
 */
package adapter

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ad.adapters.IbaStatus
import ads.callbacks.AdLoadCallbackDispatcher
import ads.execution.TaskExecutor
import ads.request.AdRequest
import ads.rewarded.RewardedAdBase
import app.ads.overlay.AppServices
import ads.unity.PlacementDataFactory
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import filter.AdFilter
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class SupersonicRewardedInterstitialAdapter(
    adProviderId: String,
    adNetworkName: String,
    isHappyHour: Boolean,
    adAuctionPoints: Int,
    placements: Map<String, String>,
    filters: List<AdFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbackDispatcher,
    adFloorPrice: Double
) : RewardedAdBase(
    adProviderId, adNetworkName, isHappyHour, adAuctionPoints,
    filters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    adFloorPrice
) {

    /**
     * Kotlin lazy builds the placement on the first getPlacement call and returns the same
     * instance afterwards, so the repeated getPlacement calls below all see one placement.
     */
    val placementData = lazy(PlacementDataFactory(placements, 3))

    override fun performLoad() {
        val placement = getPlacement()
        // Clears this instance id's entry in the shared interstitial listener map; loadAd
        // registers a new listener under the same key.
        SupersonicManager.interstitialListeners.remove(placement.instanceId)
    }

    override fun buildFilterContext(): AdRequest {
        // isRewarded is true even though the SDK calls are interstitial ones. ibaStatus comes from
        // the shared SupersonicManager.iba that loadAd writes, and width and height are -1 rather
        // than a slot size.
        val adUnitId = adInfo?.adUnits?.id
        val request = AdRequest(null)
        request.width = -1
        request.height = -1
        request.adProviderId = adProviderId
        request.ibaStatus = SupersonicManager.iba
        request.tagForChildDirected = 0
        request.tagForUnderAge = 1
        request.isRewarded = true
        request.isIbaEnabled = isIbaEnabled
        request.adUnitId = adUnitId
        return request
    }

    override fun loadAd(activity: Activity) {
        val scope = appServices.scopeProvider.scope
        // The caller gets control back right away, and the steps below run in sequence inside the
        // coroutine.
        scope.launch {
            val placement = getPlacement()
            SupersonicManager.initialize(placement.appId, activity, isIbaEnabled)
            // Interest-based ads only when enabled and allowed for this provider
            val consent =
                if (!isIbaEnabled || !appServices.persistenceService.isGDPRAllowed(
                        adProviderId
                    ).allowed
                ) {
                    // Example: isIbaEnabled true with the provider's GDPR check not allowed lands
                    // here, the same as isIbaEnabled false.
                    IbaStatus.IBA_SET_TO_FALSE
                } else {
                    IbaStatus.IBA_SET_TO_TRUE
                }
            // This writes the same shared field that the rewarded adapter writes, so the last
            // adapter to load decides what buildFilterContext reports for both.
            SupersonicManager.iba = consent
            IronSource.setConsent(consent == IbaStatus.IBA_SET_TO_TRUE)
            // The WeakReference keeps the listener map from holding the adapter; after the adapter
            // is collected, callbacks are dropped.
            val listener = InterstitialListener2(WeakReference(this@SupersonicRewardedInterstitialAdapter))
            val placement2 = getPlacement()
            // The listener is registered before the load request, so it is already in the map when
            // the SDK reports back for this instance.
            SupersonicManager.interstitialListeners.put(placement2.instanceId, listener)
            val placement3 = getPlacement()
            IronSource.loadISDemandOnlyInterstitial(activity, placement3.instanceId)
        }
    }

    override fun presentAd(activity: Activity) {
        val placement = getPlacement()
        val instanceId = placement.instanceId
        if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            // markShowing runs only after the ready check passes and before the show call.
            markShowing()
            val placement2 = getPlacement()
            IronSource.showISDemandOnlyInterstitial(placement2.instanceId)
            // Returning here keeps a shown ad from also posting the not-ready failure below.
            return
        }
        val adFailure = AdFailure(
            AdFailureReason.AD_NOT_READY,
            "Supersonic interstitial not ready."
        )
        // Reached only when the instance is not ready; an AD_NOT_READY failure is posted through
        // the dispatcher and nothing is thrown.
        dispatcher.post(AdEventTask(this, adFailure, 22))
    }

    fun getPlacement(): SupersonicPlacementData {
        return placementData.value
    }

    /**
     * Each callback ignores instanceId and does nothing once the weakly held adapter has been
     * collected.
     */
    class InterstitialListener2(adapter: WeakReference<SupersonicRewardedInterstitialAdapter>) :
        ISDemandOnlyInterstitialListener {

        val adapter: WeakReference<SupersonicRewardedInterstitialAdapter>

        init {
            this.adapter = adapter
        }

        override fun onInterstitialAdClicked(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleInit()
        }

        override fun onInterstitialAdClosed(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleLoad(true)
        }

        override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapter.get()
            if (adapter != null) {
                // A null error gives the code string "null", because toString is called on a
                // nullable value; a null message falls back to the fixed text.
                val errorCode = error?.errorCode.toString()
                val errorMessage =
                    error?.errorMessage ?: "No error message was given."
                adapter.handleCallback(toAdError(errorCode, errorMessage))
            }
        }

        override fun onInterstitialAdOpened(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleCleanup()
        }

        override fun onInterstitialAdReady(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.refreshState()
        }

        override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapter.get()
            if (adapter != null) {
                // Show failures are posted as OTHER with the SDK message, unlike load failures,
                // which go through handleCallback.
                val adFailure = AdFailure(
                    AdFailureReason.OTHER,
                    error?.errorMessage ?: "No error message was given."
                )
                adapter.dispatcher.post(AdEventTask(adapter, adFailure, 22))
            }
        }
    }
}
