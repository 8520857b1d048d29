/*
 * Shows IronSource demand-only banners at rectangle size through the BaseAdView2 lifecycle. The
 * load override does nothing; the SDK work begins in startShow. On the network scope, startShow
 * initializes the shared manager, creates a banner layout only when none exists or the old one is
 * destroyed, and loads the banner into it with a BannerEventListener. createAdView hands out the
 * layout once it is live, and destroy2 tears it down. Like the interstitial adapter, it writes the
 * shared ibaStatus on the manager, which buildAdInfo later reads.
 */
package ads.supersonic

import android.app.Activity
import android.view.View
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import ads.bidding.PlacementDataSupplier
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import app.display.BaseAdView2
import app.filter.AdapterFilter
import app.fill.TaskScheduler
import presentation.AppServices
import request.AdContext
import ads.error.AdErrorInfo
import java.lang.ref.WeakReference
import kotlin.jvm.internal.m0_2
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class SupersonicMrecAdapter(
    adProviderId: String,
    adNetworkName: String,
    bidding: Boolean,
    res: Int,
    placements: Map<String, JsonElement?>,
    returnOrder: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    eventTracker: AdEventTracker?,
    price: Double
) : BaseAdView2(
    adProviderId, adNetworkName, bidding, res, returnOrder, appServices, taskExecutorService, eventTracker,
    price
) {
    /**
     * Parsed lazily from the placement JSON, supplying the appId and instanceId used by every SDK
     * call here.
     */
    private val adapterPlacements by lazy {
        with(PlacementDataSupplier(Json, SupersonicPlacementData.serializer())) {
            placements.createMeta()
        }
    }

    /**
     * Null until startShow creates it, and null again after destroy2. createAdView treats a
     * destroyed layout the same as a null one.
     */
    var bannerLayout: ISDemandOnlyBannerLayout? = null

    override fun load() {
        // Nothing to do?
    }

    override fun destroy2() {
        // The SDK banner is destroyed only if a layout exists. dispatchDismissed(null, true) runs in
        // every case, even when nothing was loaded.
        bannerLayout?.let { layout ->
            IronSource.destroyISDemandOnlyBanner(adapterPlacements.instanceId)
            bannerLayout = null
        }
        dispatchDismissed(null, true)
    }

    override fun startShow(activity: Activity) {
        // Launched on the network scope, so startShow returns before the layout exists. A
        // createAdView call made in between gets null.
        appServices.networkService.scope.launch {
            SupersonicDemandOnlyManager.initialize(
                adapterPlacements.appId,
                activity,
                bidding
            )

            // A fresh listener is built on every call. When a live layout is reused, the listener
            // replaces the layout's listener, but the sessionStates entry is written only when a
            // new layout is created.
            val listener = BannerEventListener(WeakReference(this@SupersonicMrecAdapter))
            if (bannerLayout == null || bannerLayout?.isDestroyed == true) {
                // Consent here comes from findPlacement(networkName).enabled, not from the
                // legislation data. For example, bidding true with enabled true gives
                // IBA_SET_TO_TRUE and consent true, and any other combination gives false.
                SupersonicDemandOnlyManager.ibaStatus = if (bidding && appServices.legislationService.findPlacement(networkName).enabled)
                    AdNetwork.IBA_SET_TO_TRUE
                else
                    AdNetwork.IBA_SET_TO_FALSE

                IronSource.setConsent(
                    when (SupersonicDemandOnlyManager.ibaStatus) {
                        AdNetwork.IBA_SET_TO_TRUE -> true
                        else -> false
                    }
                )

                // Stores the listener under the instance id before the layout is created.
                SupersonicDemandOnlyManager.sessionStates.value[adapterPlacements.instanceId] = listener
                bannerLayout = IronSource.createBannerForDemandOnly(activity, ISBannerSize.RECTANGLE)
            }
            bannerLayout?.apply {
                setBannerDemandOnlyListener(listener)
                // Loads into either the reused layout or the newly created one, so a live layout
                // is loaded again on each startShow.
                IronSource.loadISDemandOnlyBanner(activity, this, adapterPlacements.instanceId)
            }
        }
    }

    override fun createAdView(): View? {
        // Expiry is scheduled only for a live layout, which is returned; otherwise null is.
        if (bannerLayout != null && bannerLayout?.isDestroyed != true) {
            scheduleExpire()
        } else {
            runOnUi(AdErrorInfo(1, "Supersonic interstitial not ready."))
            return null
        }
        return bannerLayout
    }

    override fun buildAdInfo(): AdContext {
        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = networkName
        adContext.adNetwork = SupersonicDemandOnlyManager.ibaStatus
        // adType and format are fixed values; only the network name, ibaStatus, ad unit id,
        // bidding flag and analytics vary.
        adContext.adType = 0
        adContext.format = 1
        // enabled is always true here, while bidding carries the constructor flag.
        adContext.enabled = true
        adContext.adUnitId = adUnits?.id ?: response?.adUnit?.id
        adContext.bidding = bidding
        adContext.analytics = analytics
        return adContext
    }

    /**
     * Holds the adapter weakly, so banner events that arrive after the adapter is collected are
     * dropped. The instanceId is never checked.
     */
    class BannerEventListener(private val adapterRef: WeakReference<SupersonicMrecAdapter>) :
        ISDemandOnlyBannerListener {
        override fun onBannerAdClicked(instanceId: String) {
            adapterRef.get()?.dispatchClicked()
        }

        override fun onBannerAdLeftApplication(instanceId: String) {
            // Nothing to do?
        }

        override fun onBannerAdLoadFailed(instanceId: String, error: IronSourceError?) {
            // A null SDK error is passed on as null rather than converted.
            adapterRef.get()?.runWithEvent(error?.let { m0_2.h(it) })
        }

        override fun onBannerAdLoaded(instanceId: String) {
            adapterRef.get()?.handleLoaded()
        }

        override fun onBannerAdShown(instanceId: String) {
            adapterRef.get()?.dispatchDisplayedTask()
        }
    }
}
