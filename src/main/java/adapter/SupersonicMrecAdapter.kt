/*
 * Shows an ironSource demand-only rectangle (MREC) banner through the shared BaseAdapter
 * lifecycle. loadAd awaits SupersonicManager.initialize on the app scope, creates a layout only
 * when none is alive (setting consent and registering a listener by instance id first), then loads
 * into it. SDK banner callbacks reach a nested listener that holds the adapter weakly and map
 * loaded, failed, clicked and shown events onto the base adapter's state methods. getAdView hands
 * out the layout, and destroyAd tears it down and schedules a new load.
 */
package adapter

import android.app.Activity
import android.view.View
import ad.adapters.IbaStatus
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ads.callbacks2.AdLoadCallbacks
import execution.TaskExecutor
import filter.AdFilter
import fullscreen.BaseAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import request.AdRequest2

class SupersonicMrecAdapter(
    adProviderId: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    filters: List<AdFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    floorPrice: Double
) :
    BaseAdapter(
        adProviderId,
        adNetworkName,
        hasExpiry,
        priority,
        filters,
        appServices,
        taskExecutorService,
        adAdapterCallbackDispatcher,
        floorPrice
    ) {
    /**
     * Built from the placements map on first use; supplies the app id and the banner instance id.
     */
    private val adapterPlacements: SupersonicPlacementData by lazy { SupersonicPlacementData(placements) }
    var banner: ISDemandOnlyBannerLayout? = null

    public override fun clearState() {
        // No-op.
    }

    /**
     * Builds the request used for filter checks: width and height -1, at most one ad, the
     * manager's shared consent and this adapter's child-directed flag.
     */
    override fun buildFilterContext(): AdRequest2 {
        val adUnitId = adConfig?.adUnit?.id
        val globalConsent: IbaStatus = SupersonicManager.globalConsent
        val childDirected = isChildDirected
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.networkName = adNetworkName
        request.ibaStatus = globalConsent
        request.minCount = 0
        request.maxCount = 1
        request.enabled = true
        request.isChildDirected = childDirected
        request.adUnitId = adUnitId
        return request
    }

    /**
     * Destroys by instance id rather than through the layout, then schedules a reload in every
     * case, even when no banner existed.
     */
    override fun destroyAd() {
        if (banner != null) {
            val instanceId = adapterPlacements.instanceId
            IronSource.destroyISDemandOnlyBanner(instanceId)
            banner = null
        }

        scheduleLoad(true)
    }

    /**
     * The work runs in a coroutine, so this returns before init or load; a new listener is built
     * on each call and attached to the layout again.
     */
    override fun loadAd(activity: Activity) {
        val scope = appServices.scopeProvider.scope
        scope.launch {
            val appId = adapterPlacements.appId
            SupersonicManager.initialize(appId, activity, isChildDirected)
            val listener = MrecAdListener(WeakReference<SupersonicMrecAdapter>(this@SupersonicMrecAdapter))

            if (!SupersonicManager.isLayoutAlive(banner)) {
                // Consent is true only when the request is child-directed and the consent provider
                // allows this network; every other case sends false. For example, isChildDirected
                // false gives IBA_SET_TO_FALSE whatever the provider returns.
                var currConsent = IbaStatus.IBA_SET_TO_FALSE
                if (isChildDirected && appServices.consentProvider.getConsent(adNetworkName).allowed) {
                    currConsent = IbaStatus.IBA_SET_TO_TRUE
                }
                SupersonicManager.globalConsent = currConsent
                IronSource.setConsent(currConsent === IbaStatus.IBA_SET_TO_TRUE)

                val instanceId = adapterPlacements.instanceId
                // Registered under the instance id before the layout is created.
                SupersonicManager.bannerListenerMap.value[instanceId] = listener

                banner = IronSource.createBannerForDemandOnly(activity, ISBannerSize.RECTANGLE)
            }

            val layout = banner
            if (layout != null) {
                layout.setBannerDemandOnlyListener(listener)
                val instanceId = adapterPlacements.instanceId
                IronSource.loadISDemandOnlyBanner(activity, layout, instanceId)
            }
        }
    }

    /**
     * Returns the layout even when it is not alive, so after the not-ready failure is dispatched
     * the caller can still receive null or a destroyed layout.
     */
    override fun getAdView(): View? {
        if (SupersonicManager.isLayoutAlive(banner)) {
            scheduleReset()
        } else {
            val error =
                AdFailure(AdFailureReason.AD_NOT_READY, "Supersonic interstitial not ready.")
            adAdapterCallbackDispatcher.dispatch(AdEventTask(this, error, 22))
        }

        return banner
    }

    /**
     * Holds the adapter weakly so a pending SDK callback does not keep it alive; callbacks
     * arriving after it is collected do nothing.
     */
    class MrecAdListener(val adapter: WeakReference<SupersonicMrecAdapter>) : ISDemandOnlyBannerListener {
        public override fun onBannerAdLoaded(instanceId: String?) {
            val iAdapter: SupersonicMrecAdapter? = adapter.get()
            if (iAdapter != null) {
                iAdapter.refreshState()
            }
        }

        public override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
            val iAdapter: SupersonicMrecAdapter? = adapter.get()
            if (iAdapter != null) {
                // The code becomes the string "null" when no error object arrives; AdErrorMapper
                // turns code and message into the value passed to handleCallback.
                val code = if (error != null) error.getErrorCode().toString() else "null"
                val message = error?.getErrorMessage() ?: "No error message was given."
                val adError = AdErrorMapper.toAdError(code, message)
                iAdapter.handleCallback(adError)
            }
        }

        public override fun onBannerAdClicked(instanceId: String?) {
            val iAdapter: SupersonicMrecAdapter? = adapter.get()
            if (iAdapter != null) {
                iAdapter.scheduleInit()
            }
        }

        public override fun onBannerAdShown(instanceId: String?) {
            val iAdapter: SupersonicMrecAdapter? = adapter.get()
            if (iAdapter != null) {
                iAdapter.scheduleCleanup()
            }
        }

        public override fun onBannerAdLeftApplication(instanceId: String?) {
            // No-op.
        }
    }
}
