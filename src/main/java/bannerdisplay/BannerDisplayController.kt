package bannerdisplay

import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import banner.ads.AdDisplayController
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import display.AdCache
import display.DisplayState
import lifecycle.AdUnitEventBus
import params.AdLoadParams
import sizing.BannerSizing
import support.DisplayStateController

/** A banner unit's display state: its result store, as DisplayState. */
class BannerDisplayState(store: ads.results.AdUnitResultStore) : DisplayState(store)

/**
 * The display of a banner unit: puts the unit's next loaded banner in the engine's container
 * (laid out by [sizing]) on the main thread and marks it displayed; hide takes it out. With no
 * loaded banner the listener hears that the show failed.
 */
class BannerDisplayController(
    val cache: AdCache,
    val state: BannerDisplayState,
    val taskExecutor: TaskExecutor,
    val sizing: BannerSizing,
    val appServices: AppServices,
    val eventPayloadBuilder: EventPayloadBuilder,
    val adUnits: AdUnits,
    val displayStateController: DisplayStateController,
    val eventBus: AdUnitEventBus,
) : AdDisplayController {

    override fun prepare() = hide()

    override fun show(adLoadParams: AdLoadParams, activity: Activity?, listener: AdUnitsEventListener) {
        val result = cache.next()
        val adapter = result?.adapter as? BannerAdAdapter
        if (adapter == null) {
            taskExecutor.postToMainThread { listener.onAdFailed(adUnits, null, result == null) }
            return
        }
        taskExecutor.executeOnMainThread {
            val view = adapter.createView(null)
            if (view == null) {
                listener.onAdError(adUnits, adapter.getAdapterName(), "no banner view")
                return@executeOnMainThread
            }
            displayStateController.hide()
            sizing.place(adLoadParams.container, view)
            displayStateController.shownView = view
            listener.onAdShown(adUnits)
        }
        state.onDisplayed(result)
    }

    override fun hide() = taskExecutor.executeOnMainThread { displayStateController.hide() }
}
