package display

import ads.adapter.AdAdapterListener
import ads.adapter.BaseAdAdapter
import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import app.display.Showable
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

/**
 * The display of a full-screen unit (interstitials, rewarded, news, splashes): shows the unit's
 * next loaded ad over the activity on the main thread and marks it displayed. With no loaded ad
 * (or no activity) the listener hears that the show failed.
 */
open class FullscreenDisplayController(
    val adDisplayRegistry: AdCache,
    val adUnitResultProcessor: DisplayState,
    val taskExecutorService: TaskExecutor,
    val appServices: AppServices,
    val adEventUtil: EventPayloadBuilder,
    val adUnitId: AdUnits,
) : AdDisplayController, Showable {

    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) =
        show(activity, o7AdsShowCallback)

    override fun show(activity: Activity?, adUnitsEventListener: AdUnitsEventListener) {
        val result = adDisplayRegistry.next()
        val adapter = result?.adapter as? FullpageAdAdapter
        if (activity == null || adapter == null) {
            taskExecutorService.postToMainThread { adUnitsEventListener.onAdError(adUnitId, null, "no ad to show") }
            return
        }
        taskExecutorService.executeOnMainThread { adapter.showAd(activity, ShowListener(adUnitId, adUnitsEventListener)) }
        adUnitResultProcessor.onDisplayed(result)
    }

    /** Hands an adapter's show events to the unit's listener. */
    class ShowListener(private val adUnits: AdUnits, private val listener: AdUnitsEventListener) : AdAdapterListener {
        override fun onPlacementChanged(baseAdAdapter: BaseAdAdapter?, changed: Boolean) {}

        override fun onPlacementLoaded(baseAdAdapter: BaseAdAdapter?) = listener.onAdShown(adUnits)

        override fun onAdError(adAdapter: AdAdapter?, error: String?) =
            listener.onAdError(adUnits, adAdapter?.getAdapterName(), error)
    }
}
