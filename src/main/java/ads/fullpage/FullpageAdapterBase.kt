/*
 * Builds on BaseAdAdapter with a fixed show sequence and ad-info building for full-page ads.
 * showAd is final: it shuts down the task executor, dispatches the show callback, and then calls
 * the subclass's showInternal, which is the only show step a subclass supplies. buildAdInfo fills
 * a new AdContext with constant values: size -1, format 0, one ad, no video and not rewarded. It
 * adds the adapter's network name, analytics and resolved ad unit id.
 */
package ads.fullpage

import android.app.Activity
import ads.adapter.AdAdapterListener
import ads.adapter.AdNetwork
import ads.adapter.BaseAdAdapter
import request.AdContext
import ads.navidad.AdListener2
import app.fill.TaskScheduler
import app.filter.AdapterFilter
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter
import presentation.AppServices

/**
 * Base class for full-page ad adapters.
 * Implements [FullpageAdAdapter] with common show flow and ad request building.
 */
abstract class FullpageAdapterBase(id: String, networkName: String, isBidding: Boolean, priority: Int, adSources: List<AdapterFilter>?, appServices: AppServices, adConfig: TaskScheduler, loadListener: AdListener2, bidFloor: Double?) : BaseAdAdapter(id, networkName, isBidding, priority, adSources, appServices, adConfig, loadListener, bidFloor), FullpageAdAdapter {
    final override fun showAd(activity: Activity, adAdapterShowCallback: AdAdapterListener) {
        taskExecutorService.shutdown()
        dispatchEvent(adAdapterShowCallback)
        showInternal(activity)
    }

    abstract fun showInternal(activity: Activity)

    override fun buildAdInfo(): AdContext {
        // The network type is reported as not set for every full-page adapter, whatever network it
        // wraps.
        val nw = AdNetwork.IBA_NOT_SET
        // Falls back to the response's ad unit when no ad unit id is set
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        val adContext = AdContext()
        // Width and height are -1 here for every full-page adapter, so the context carries no
        // concrete size.
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = networkName
        adContext.adNetwork = nw
        adContext.format = 0
        adContext.adCount = 1
        adContext.hasVideo = false
        adContext.isRewarded = false
        adContext.adUnitId = adUnitId
        adContext.analytics = analytics
        return adContext
    }

    abstract fun getIconData(): AdIconData
}
