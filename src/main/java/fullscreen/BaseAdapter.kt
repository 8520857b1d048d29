package fullscreen

import ad.adapters.AdFormatInfo
import ad.adapters.BaseAdAdapter
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.view.View
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import filter.AdFilter

/**
 * The base of the MREC adapter that wraps a network's MREC provider (ads/adapters/RewardedAdapter):
 * the slot's view is the one the adapter makes ([createView]), bound to the format info first, as
 * the banner base does; [onResumed] hands the activity's resume on; destroy releases the provider
 * ([performLoad]).
 */
abstract class BaseAdapter(
    adUnitName: String?,
    placementId: String?,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutor: TaskExecutor?,
    callbacks: AdLoadCallbacks?,
    price: Double,
) : BaseAdAdapter(adUnitName, placementId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, price),
    MrecAdAdapter {

    abstract fun createView(): View?

    abstract fun onResumed()

    override fun createView(adFormatInfo: AdFormatInfo?): View? {
        dispatcher!!.shutdown()
        stateManager!!.setListener(adFormatInfo)
        return createView()
    }

    override fun destroy() = performLoad()
}
