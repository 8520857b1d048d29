/*
 * Loads a Dorlebex banner view through the proxy once the activity is ready, keeps it in
 * bannerView and hands it to the base banner adapter when that adapter asks for content. A
 * successful load stores the view and refreshes the adapter's state. A failure goes to
 * handleCallback as an error. performLoad forgets the stored view.
 */
package g.p.f.b.i.m

import ads.DorlebexProxy
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import android.view.View
import app.ads.load.AdLoadResult
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import banner.ads.BaseBannerAdapter
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import filter.AdFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import request.AdRequest2

/**
 * The Dorlebex banner that navidad's DorlebexAdAdapterFactory builds for a "banner" adapter config:
 * the network's banner view as [DorlebexProxy] starts the SDK and loads it for the placement,
 * refreshed within the config's interval and limit (seconds; none set is 0).
 */
open class DorlebexBannerAd(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    refreshIntervalSeconds: Int?,
    refreshLimitSeconds: Int?,
    placements: Map<String, String>,
    filters: List<AdFilter>,
    private val appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    private val proxy: DorlebexProxy,
    bidPrice: Double,
) : BaseBannerAdapter(
    adUnitName, sdkId, hasExpiry, timeoutSeconds, refreshIntervalSeconds ?: 0, refreshLimitSeconds ?: 0,
    filters, appServices, taskExecutor, callbacks, bidPrice,
) {

    /**
     * The placement map is parsed once, at construction, into the data the proxy loads with.
     */
    private val placementData = DorlebexPlacementData.fromMap(placements)
    /**
     * This is null until a banner result arrives, and again after performLoad.
     */
    private var bannerView: View? = null

    /**
     * This only forgets the view, so createContentView returns null until the next load delivers a
     * banner.
     */
    override fun performLoad() {
        bannerView = null
    }

    /**
     * The filters judge this request: the placement id, -1 for width and height, and a count of
     * one ad.
     */
    override fun buildFilterContext(): AdRequest2 =
        AdRequest2(placementId = placementId).apply {
            width = -1
            height = -1
            adCount = 1
        }

    override fun onActivityReady(activity: Activity) {
        // The load runs on the main thread in the compliance service's scope, so onActivityReady
        // returns before the proxy answers.
        appServices.complianceService.scope.launch(Dispatchers.Main) {
            proxy.loadBannerAd(activity, placementData) { result ->
                when (result) {
                    is AdLoadResult.Banner -> {
                        // The view is stored before refreshState so that the refresh already sees
                        // it.
                        bannerView = result.view
                        refreshState()
                    }
                    is AdLoadResult.Failure -> handleCallback(AdError2(result.type, result.message))
                    else -> {}
                }
            }
        }
    }

    override fun createContentView(): View? {
        // A reset is scheduled on every content request, even when no view is held and null is
        // returned.
        scheduleReset()
        return bannerView
    }
}
