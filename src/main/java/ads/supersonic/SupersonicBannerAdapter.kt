package ads.supersonic

import android.app.Activity
import android.view.View
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import request.AdContext
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import ads.error.AdErrorInfo
import kotlinx.coroutines.launch
import adapter.error.AdError2
import app.filter.AdapterFilter
import presentation.AppServices
import kotlin.jvm.internal.m0_2
import java.lang.ref.WeakReference

class SupersonicBannerAdapter(
    adProviderId: String,
    adNetworkName: String,
    bidding: Boolean,
    loadTimeoutMs: Int,
    maxRetries: Int,
    priority: Int,
    placements: Map<String, String>,
    adUnits: List<*>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdEventTracker,
    bidPrice: Double,
) : BaseBannerAdAdapter(
    adProviderId,
    adNetworkName,
    bidding,
    loadTimeoutMs,
    maxRetries,
    priority,
    @Suppress("UNCHECKED_CAST") (adUnits as List<AdapterFilter>),
    appServices,
    taskExecutorService,
    callbackDispatcher,
    bidPrice,
), Debuggable {
    val placementData: SupersonicPlacementData by lazy {
        placements.toSupersonicPlacementData()
    }

    var bannerLayout: ISDemandOnlyBannerLayout? = null

    var bannerListener: BannerAdListener2? = null

    /**
     * After this clear, the next startShow for this instance does not take the skip branch.
     */
    override fun load() {
        bannerLayout = null
        // deallocate all stuff from the previous load
        SupersonicDemandOnlyManager.setInstanceConsent(placementData.instanceId, false)
    }

    override fun startShow(activity: Activity) {
        val instanceId = placementData.instanceId
        // A banner of this instance is currently shown, so no new one is loaded.
        if (SupersonicDemandOnlyManager.instanceConsent.value.getOrPut(instanceId) { false }) {
            runWithEvent(AdError2(8, "Skipping banner to not avoid creative clash."))
            // Clearing the flag makes the skip happen once. A second startShow for the same
            // instance goes ahead unless createAdView sets the flag again first.
            SupersonicDemandOnlyManager.setInstanceConsent(placementData.instanceId, false)
            return
        }

        // deallocate all stuff from the previous load
        IronSource.destroyISDemandOnlyBanner(instanceId)
        // The previous SDK banner and the listener registered for this instance id are dropped
        // before the new load begins.
        SupersonicDemandOnlyManager.instanceCallbacks.value.remove(instanceId)

        // The rest runs in the network service scope, so startShow returns before the load starts.
        // The outcome comes back through BannerAdListener2.
        appServices.networkService.scope.launch {
            SupersonicDemandOnlyManager.initialize(
                appKey = placementData.appId,
                activity,
                bidding
            )

            // A new listener is made on each startShow. It holds the adapter weakly, so whoever
            // keeps the listener does not keep the adapter alive.
            bannerListener = BannerAdListener2(WeakReference(this@SupersonicBannerAdapter))
            val layout = bannerLayout
            // load sets bannerLayout to null, so after load this branch always creates a new
            // layout. Consent, the listener registration and layout creation happen only in this
            // branch.
            if (layout == null || layout.isDestroyed) {
                // Consent is true only when bidding and the legislation service marks this network
                // as IBA. The global ibaStatus is what buildAdInfo later reports.
                val shouldCallLegislation = bidding && appServices.legislationService.findPlacement(networkName).enabled
                SupersonicDemandOnlyManager.ibaStatus =
                    if (shouldCallLegislation) AdNetwork.IBA_SET_TO_TRUE else AdNetwork.IBA_SET_TO_FALSE
                IronSource.setConsent(SupersonicDemandOnlyManager.ibaStatus == AdNetwork.IBA_SET_TO_TRUE)
                // bannerListener was assigned just above in this same coroutine.
                SupersonicDemandOnlyManager.instanceCallbacks.value[placementData.instanceId] = bannerListener!!
                bannerLayout =
                    IronSource.createBannerForDemandOnly(activity, ISBannerSize.BANNER)
            }

            // The listener is attached again each time, because bannerListener was replaced above
            // even when an existing layout is reused.
            bannerLayout?.run {
                setBannerDemandOnlyListener(bannerListener)
                IronSource.loadISDemandOnlyBanner(
                    activity,
                    this,
                    /* instanceId = */ placementData.instanceId
                )
            }
        }
    }

    override fun createAdView(): View? {
        // The test is true both for a missing layout and for a destroyed one. For example,
        // null?.isDestroyed gives null, null != false is true, and the error branch runs.
        return if (bannerLayout?.isDestroyed != false) {
            runOnUi(AdErrorInfo(1, "Supersonic interstitial not ready."))
            null
        } else {
            scheduleExpire()
            // Marks this instance as shown, so the next startShow for it skips once. A later load,
            // or a load failure reported to BannerAdListener2, clears the mark first.
            SupersonicDemandOnlyManager.setInstanceConsent(placementData.instanceId, true)
            bannerLayout
        }
    }

    override fun buildAdInfo(): AdContext {
        // The id from adUnits is used first, and response's ad unit only when that is null. Both
        // can be null, which leaves adUnitId null.
        val adUnit = adUnits?.id ?: response?.adUnit?.id
        // ibaStatus is one value on the manager, so this reports whatever the most recent
        // startShow that created a layout set, for any instance.
        val nt = SupersonicDemandOnlyManager.ibaStatus

        val adContext = AdContext()
        // No position or index (-1), as the family's full-screen bases report them.
        adContext.position = -1
        adContext.index = -1
        adContext.networkName = networkName
        adContext.adNetwork = nt
        adContext.offset = 0
        adContext.adCount = 1
        adContext.cached = true
        adContext.bidding = bidding
        adContext.adUnitId = adUnit
        adContext.analytics = analytics
        return adContext
    }

    /**
     * The SDK's string argument is not used. Every event is dropped once the adapter has been
     * collected.
     */
    class BannerAdListener2(private val adapterRef: WeakReference<SupersonicBannerAdapter>) :
        ISDemandOnlyBannerListener {
        override fun onBannerAdLoadFailed(s: String?, error: IronSourceError?) {
            adapterRef.get()?.run {
                // A failed load clears the shown mark, so the next startShow for this instance is
                // not skipped. error?.let passes null on to runWithEvent when the SDK gives no
                // error.
                SupersonicDemandOnlyManager.setInstanceConsent(placementData.instanceId, false)
                runWithEvent(error?.let { m0_2.h(it) })
            }
        }

        override fun onBannerAdLoaded(s: String?) {
            adapterRef.get()?.handleLoaded()
        }

        override fun onBannerAdShown(s: String?) {
            adapterRef.get()?.dispatchDisplayedTask()
        }

        override fun onBannerAdClicked(s: String?) {
            adapterRef.get()?.dispatchClicked()
        }

        override fun onBannerAdLeftApplication(s: String?) {
            // intentionally empty
        }
    }
}
