/*
 * Wraps one IronSource demand-only rewarded video instance as a RewardedAdBase adapter. loadAd
 * runs on the app's coroutine scope in this order: it initializes SupersonicManager with the
 * placement's app id, decides interest-based-ads consent and stores it in the shared
 * SupersonicManager.iba, registers a RewardedListener2 under the instance id in
 * SupersonicManager.rewardedListeners, and then asks IronSource to load. presentAd shows the ad
 * only when IronSource reports it available. SDK events come back through RewardedListener2, which
 * holds the adapter weakly and passes each event to an adapter method.
 */
package adapter

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ad.adapters.IbaStatus
import ads.callbacks.AdLoadCallbackDispatcher
import ads.execution.TaskExecutor
import ads.request.AdRequest
import ads.rewarded.RewardedAdBase
import app.ads.overlay.AppServices
import app.ads.placements.PlacementDataProvider
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import filter.AdFilter
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class SupersonicRewardedAdapter(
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
    adProviderId,
    adNetworkName,
    isHappyHour,
    adAuctionPoints,
    filters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    adFloorPrice
) {

    /**
     * Kotlin lazy runs the initializer on the first getPlacement call and returns the same
     * placement on every later call.
     */
    val placementData = lazy(PlacementDataProvider(placements, 1))

    override fun performLoad() {
        // Removes this instance id's entry from the shared listener map; loadAd puts a new
        // listener under the same key.
        SupersonicManager.rewardedListeners.remove(getPlacement().instanceId)
    }

    /**
     * Width and height are -1 rather than a slot size. ibaStatus is read from
     * SupersonicManager.iba, which loadAd sets, so before any load it holds the manager's starting
     * value.
     */
    override fun buildFilterContext(): AdRequest {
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
        // loadAd returns before these steps run, but inside the coroutine they run in order, so
        // initialization comes before the load request.
        appServices.scopeProvider.scope.launch {
            SupersonicManager.initialize(getPlacement().appId, activity, isIbaEnabled)
            // Interest-based ads only when enabled and allowed for this provider
            val consent =
                if (!isIbaEnabled || !appServices.persistenceService.isGDPRAllowed(adProviderId).allowed) {
                    // Example: if isIbaEnabled is true but the provider's GDPR check is not
                    // allowed, this branch is taken, the same as when isIbaEnabled is false.
                    IbaStatus.IBA_SET_TO_FALSE
                } else {
                    IbaStatus.IBA_SET_TO_TRUE
                }
            // Consent is stored in the shared manager before the load starts, so a later
            // buildFilterContext reports the same status that was passed to IronSource.setConsent.
            SupersonicManager.iba = consent
            IronSource.setConsent(consent == IbaStatus.IBA_SET_TO_TRUE)
            // The WeakReference keeps the shared listener map from holding the adapter in memory;
            // once the adapter is collected, its callbacks do nothing.
            val listener = RewardedListener2(WeakReference(this@SupersonicRewardedAdapter))
            // The listener is registered before the load call, so it is already in the map when
            // IronSource reports a result for this instance.
            SupersonicManager.rewardedListeners.put(getPlacement().instanceId, listener)
            IronSource.loadISDemandOnlyRewardedVideo(activity, getPlacement().instanceId)
        }
    }

    override fun presentAd(activity: Activity) {
        val instanceId = getPlacement().instanceId
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            // markShowing is called only when the availability check passes, and it runs before
            // the show call.
            markShowing()
            IronSource.showISDemandOnlyRewardedVideo(getPlacement().instanceId)
        } else {
            val adFailure = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Supersonic rewarded not ready."
            )
            // When no ad is available, nothing is shown or thrown; an AD_NOT_READY failure is
            // posted through the dispatcher.
            dispatcher.post(AdEventTask(this, adFailure, 22))
        }
    }

    fun getPlacement(): SupersonicPlacementData {
        return placementData.value
    }

    /**
     * Each callback ignores its instanceId argument, reads the weak adapter, and does nothing if
     * the adapter is gone.
     */
    class RewardedListener2(adapter: WeakReference<SupersonicRewardedAdapter>) :
        ISDemandOnlyRewardedVideoListener {

        val adapter: WeakReference<SupersonicRewardedAdapter>

        init {
            this.adapter = adapter
        }

        override fun onRewardedVideoAdClicked(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleInit()
        }

        override fun onRewardedVideoAdClosed(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleLoad(true)
        }

        override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapter.get()
            if (adapter != null) {
                // When error is null, errorCode becomes the string "null", because toString is
                // called on a nullable value.
                val errorCode = error?.errorCode.toString()
                val errorMessage =
                    error?.errorMessage ?: "No error message was given."
                adapter.handleCallback(toAdError(errorCode, errorMessage))
            }
        }

        override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.refreshState()
        }

        override fun onRewardedVideoAdOpened(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.scheduleCleanup()
        }

        override fun onRewardedVideoAdRewarded(instanceId: String?) {
            val adapter = adapter.get()
            adapter?.markRewarded()
        }

        override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
            val adapter = adapter.get()
            if (adapter != null) {
                // Show failures are posted as OTHER with the SDK's message rather than sent
                // through handleCallback the way load failures are.
                val adFailure = AdFailure(
                    AdFailureReason.OTHER,
                    error?.errorMessage ?: "No error message was given."
                )
                adapter.dispatcher.post(AdEventTask(adapter, adFailure, 22))
            }
        }
    }
}
