/*
 * Loads and shows a demand-only IronSource interstitial for one placement instance. In a
 * coroutine, onActivityReady initializes SupersonicManager and sets consent. It then puts an
 * InterstitialListener2 into the shared interstitial listener map under the instance id and
 * requests the load. show checks SDK readiness before displaying. SDK callbacks reach the adapter
 * through the listener's weak reference and drive refreshState, handleCallback, cleanup, a reload
 * after close and failure events.
 */
package adapter

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import ads.callbacks2.AdLoadCallbacks
import ads.base.AbstractFacebookAd
import filter.AdFilter
import execution.TaskExecutor
import ad.adapters.IbaStatus
import filtering.AdRequest2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class SupersonicInterstitialAdapter(

    adProviderId: String,

    adNetworkName: String,

    hasExpiry: Boolean,

    priority: Int,

    placements: Map<String, String>,

    adFilters: List<AdFilter>?,

    appServices: AppServices,

    taskExecutorService: TaskExecutor,

    adAdapterCallbackDispatcher: AdLoadCallbacks,

    bidFloor: Double

) : AbstractFacebookAd(
    adProviderId,
    adNetworkName,
    hasExpiry,
    priority,
    adFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor
) {

    /**
     * Built once, on first access, from the constructor placements, so the instance id used for
     * the map, the load and the show is always the same.
     */
    val placementData: SupersonicPlacementData by lazy {

        SupersonicPlacementData.create(placements)
    }

    override fun buildFilterContext(): AdRequest2 {

        val adUnitId = adInfo?.adUnits?.id

        // Reads the value last written to SupersonicManager.globalConsent, which the banner
        // adapter's onActivityReady also overwrites.
        val ibaStatus = SupersonicManager.globalConsent

        return AdRequest2(
            placementId = placementId,
            adUnit = adUnitId,
            iba = ibaStatus,
            hasExpiry = hasExpiry
        )
    }

    override fun performLoad() {

        // Nothing is destroyed in the SDK here; only the shared listener entry for this instance
        // id is removed.
        SupersonicManager.getInterstitialListeners().remove(placementData.instanceId)
    }

    override fun onActivityReady(activity: Activity) {

        appServices.scopeProvider.getScope().launch {

            // Initialization comes first, and consent and listener registration follow before the
            // load is requested.
            SupersonicManager.initialize(
                placementData.appId,
                activity,
                hasExpiry
            )

            // When hasExpiry is false, consent is always false. Otherwise it follows the persisted
            // record's enabled flag for placementId; for example, enabled true gives
            // IBA_SET_TO_TRUE and setConsent(true).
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

            // Written to shared state, so it also changes the iba reported by the banner adapter's
            // buildFilterContext.
            SupersonicManager.globalConsent = ibaStatus

            IronSource.setConsent(ibaStatus == IbaStatus.IBA_SET_TO_TRUE)

            // The weak reference means the listener held in the shared map does not keep this
            // adapter reachable.
            val listener = InterstitialListener2(WeakReference(this@SupersonicInterstitialAdapter))

            // The listener is stored before loadISDemandOnlyInterstitial is called, so the entry
            // exists once the load is requested.
            SupersonicManager.getInterstitialListeners()[placementData.instanceId] = listener

            IronSource.loadISDemandOnlyInterstitial(activity, placementData.instanceId)
        }
    }

    override fun show(activity: Activity) {

        // Readiness is checked per instance id. When the ad is ready, scheduleReset runs before
        // the SDK is asked to show it.
        if (IronSource.isISDemandOnlyInterstitialReady(placementData.instanceId)) {

            scheduleReset()

            IronSource.showISDemandOnlyInterstitial(placementData.instanceId)
        } else {

            val error = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Supersonic interstitial not ready."
            )

            // When the ad is not ready, the failure is posted through the executor with 22 and
            // nothing is shown.
            taskExecutorService.post(AdEventTask(this, error, 22))
        }
    }

    class InterstitialListener2(
        adapter: WeakReference<SupersonicInterstitialAdapter>
    ) : ISDemandOnlyInterstitialListener {


        val adapterRef: WeakReference<SupersonicInterstitialAdapter> = adapter

        override fun onInterstitialAdReady(s: String) {

            adapterRef.get()?.refreshState()
        }

        override fun onInterstitialAdLoadFailed(s: String, error: IronSourceError?) {

            // A null IronSourceError becomes the string "null" through toString, which fails
            // toIntOrNull, so it maps to OTHER with the default message.
            adapterRef.get()?.handleCallback(
                ErrorCodeMapper.toAdError(
                    error?.errorCode.toString(),
                    error?.errorMessage ?: "No error message was given."
                )
            )
        }

        override fun onInterstitialAdOpened(s: String) {

            adapterRef.get()?.scheduleCleanup()
        }

        override fun onInterstitialAdClosed(s: String) {

            // Closing the ad requests a fresh load through scheduleLoad(true).
            adapterRef.get()?.scheduleLoad(true)
        }

        override fun onInterstitialAdClicked(s: String) {

            adapterRef.get()?.scheduleInit()
        }

        override fun onInterstitialAdShowFailed(s: String, error: IronSourceError?) {

            // Show failures skip ErrorCodeMapper: they are always reported as
            // AdFailureReason.OTHER, carrying only the message, through the adapter's own
            // executor.
            adapterRef.get()?.let {

                val adFailure = AdFailure(

                    AdFailureReason.OTHER,

                    error?.errorMessage ?: "No error message was given."
                )

                val adTaskEvent = AdEventTask(it, adFailure, 22)

                it.taskExecutorService.post(adTaskEvent)
            }
        }
    }
}
