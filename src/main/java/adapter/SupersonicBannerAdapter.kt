/*
 * Loads and serves a demand-only IronSource banner for one placement instance. In a coroutine,
 * onActivityReady initializes SupersonicManager and sets consent. It then puts a BannerListener2
 * into the shared bannerListenerMap under the instance id, creates a layout when the current one
 * is not alive, and loads into it. SDK callbacks reach the adapter through the listener's weak
 * reference and drive refreshState, handleCallback and the scheduling calls. createContentView
 * hands out the layout only while it is alive, and performLoad clears the SDK banner, the layout
 * and the map entry.
 */
package adapter

import android.app.Activity
import android.view.View
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import filter.AdFilter
import banner.ads.BaseBannerAdapter
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ad.adapters.IbaStatus
import filtering.AdRequest2
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class SupersonicBannerAdapter(

    adProviderId: String,

    adNetworkName: String,

    hasExpiry: Boolean,

    priority: Int,

    refreshInterval: Int,

    loadTimeout: Int,

    placements: Map<String, String>,

    adFilters: List<AdFilter>?,

    appServices: AppServices,

    taskExecutorService: TaskExecutor,

    adAdapterCallbackDispatcher: AdLoadCallbacks,

    bidFloor: Double

) : BaseBannerAdapter(
    adProviderId,
    adNetworkName,
    hasExpiry,
    priority,
    refreshInterval,
    loadTimeout,
    adFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor
) {

    /**
     * Built once, on first access, from the constructor placements, so every later read of
     * instanceId and appId comes from the same object.
     */
    val placementData: SupersonicPlacementData by lazy {

        SupersonicPlacementData.create(placements)
    }

    /**
     * Kept as a field so the same listener object is stored in the shared map and attached to the
     * layout. A new one replaces it on every onActivityReady.
     */
    var bannerListener: BannerListener2? = null

    /**
     * Reused across loads for as long as SupersonicManager.isLayoutAlive reports it alive.
     * performLoad sets it to null.
     */
    var bannerLayout: ISDemandOnlyBannerLayout? = null

    override fun buildFilterContext(): AdRequest2 {

        val adUnitId = adInfo?.adUnits?.id

        // Reads the value last written to SupersonicManager.globalConsent. Both onActivityReady
        // methods in these adapters overwrite it, so it may come from another adapter.
        val ibaStatus = SupersonicManager.globalConsent

        return AdRequest2(
            placementId = placementId,
            adUnit = adUnitId,
            iba = ibaStatus,
            hasExpiry = hasExpiry
        )
    }

    override fun performLoad() {

        val viewLifecycleOwnerLiveDataReObserver = placementData.instanceId

        // Destroys the SDK banner for this instance id before the local reference and the shared
        // listener entry are dropped.
        IronSource.destroyISDemandOnlyBanner(viewLifecycleOwnerLiveDataReObserver)

        if (bannerLayout != null) {

            bannerLayout = null
        }

        // Removing the entry leaves the shared map with no listener for the destroyed banner's
        // instance id.
        SupersonicManager.bannerListenerMap.value.remove(placementData.instanceId)
    }

    override fun onActivityReady(activity: Activity) {

        // Every step runs inside the launched coroutine, in this order: initialize, new listener,
        // layout creation if needed, then load.
        appServices.scopeProvider.getScope().launch {

            val appId = placementData.appId

            SupersonicManager.initialize(appId, activity, hasExpiry)

            // The weak reference means the listener, once held by the SDK or the shared map, does
            // not keep this adapter reachable.
            bannerListener = BannerListener2(WeakReference(this@SupersonicBannerAdapter))

            if (!SupersonicManager.isLayoutAlive(bannerLayout)) {

                // When hasExpiry is false, consent is always false. Otherwise it follows the
                // persisted record for placementId; for example, hasExpiry true with enabled false
                // gives IBA_SET_TO_FALSE and setConsent(false).
                val ibaStatus = if (!hasExpiry) {

                    IbaStatus.IBA_SET_TO_FALSE
                } else {

                    val adPersistenceRecord = appServices.persistenceService.getRecord(placementId)

                    if (adPersistenceRecord.enabled) {

                        IbaStatus.IBA_SET_TO_TRUE
                    } else {

                        IbaStatus.IBA_SET_TO_FALSE
                    }
                }

                SupersonicManager.globalConsent = ibaStatus

                IronSource.setConsent(ibaStatus == IbaStatus.IBA_SET_TO_TRUE)

                // The !! rests on bannerListener having been assigned a few lines above in this
                // same coroutine.
                SupersonicManager.bannerListenerMap.value[placementData.instanceId] = bannerListener!!

                bannerLayout =
                    IronSource.createBannerForDemandOnly(activity, ISBannerSize.BANNER)
            }

            // If a live layout already existed, only the listener is swapped and a new load is
            // issued on it. If bannerLayout is null, no load happens.
            bannerLayout?.apply {

                setBannerDemandOnlyListener(bannerListener)

                IronSource.loadISDemandOnlyBanner(activity, this, placementData.instanceId)
            }
        }
    }

    override fun createContentView(): View? {

        // When the layout is not alive, an AD_NOT_READY event is posted and null is returned.
        return if (SupersonicManager.isLayoutAlive(bannerLayout)) {

            // scheduleReset runs each time the live layout is handed out for display.
            scheduleReset()

            bannerLayout
        } else {

            val error = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Supersonic interstitial not ready."
            )

            // The failure is posted through the executor rather than returned, with 22 passed to
            // AdEventTask as given.
            taskExecutorService.post(AdEventTask(this, error, 22))

            null
        }
    }

    /**
     * Each callback is a no-op once the adapter behind the weak reference has been collected.
     */
    class BannerListener2(adapter: WeakReference<SupersonicBannerAdapter>) :
        ISDemandOnlyBannerListener {


        val adapterRef: WeakReference<SupersonicBannerAdapter> = adapter

        override fun onBannerAdLoaded(instanceId: String?) {

            adapterRef.get()?.refreshState()
        }

        override fun onBannerAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {

            // A null IronSourceError becomes the string "null" through toString, which fails
            // toIntOrNull, so it maps to OTHER with the default message.
            adapterRef.get()?.handleCallback(
                ErrorCodeMapper.toAdError(
                    ironSourceError?.errorCode.toString(),
                    ironSourceError?.errorMessage ?: "No error message was given."
                )
            )
        }

        /**
         * Leaving the application triggers nothing.
         */
        override fun onBannerAdLeftApplication(instanceId: String?) {
        }

        /**
         * Clicks lead to scheduleInit, and shown events lead to scheduleCleanup.
         */
        override fun onBannerAdClicked(instanceId: String?) {

            adapterRef.get()?.scheduleInit()
        }

        override fun onBannerAdShown(instanceId: String?) {

            adapterRef.get()?.scheduleCleanup()
        }
    }
}
